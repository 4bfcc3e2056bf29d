/*
 * Turns a list of strings into clickable TextView chips that flow left to right and wrap onto new
 * lines when the row is full. setLabels rebuilds the chips with the current text color and
 * background and tags each with its index. The two style setters store a value for later chips and
 * also apply it to the existing ones. onMeasure and onLayout use the same wrapping rule, so the
 * measured height matches where the chips are placed. Each chip click lands in onClick, which
 * reports the chip, its text and its stored index.
 */
package com.caldevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A tag cloud: one TextView per label, laid out left to right and wrapped onto new lines. A tap
 * on a label reports the label view, its text and its position.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * 0 means no background resource; chips then keep the TextView default.
     */
    private int mLabelBackgroundResId;
    private int mLabelTextColor = 0xFF666666;
    private final int mPaddingH = dp(10);
    private final int mPaddingV = dp(4);
    private final int mWordMargin = dp(8);
    private final int mLineMargin = dp(8);
    private OnLabelClickListener mLabelClickListener;

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                TextView label = new TextView(getContext());
                label.setText(labels.get(i));
                // The index stored as the tag is what onClick later reports as the position.
                label.setTag(i);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                label.setTextColor(mLabelTextColor);
                label.setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
                if (mLabelBackgroundResId != 0) {
                    label.setBackgroundResource(mLabelBackgroundResId);
                }
                label.setOnClickListener(this);
                addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setLabelBackgroundResource(int resId) {
        mLabelBackgroundResId = resId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    public void setLabelTextColor(int color) {
        mLabelTextColor = color;
        // Assumes every child is a TextView, as setLabels creates them.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mLabelClickListener != null) {
            TextView label = (TextView) v;
            // The text goes out as the data argument, and the tag (an Integer set in setLabels)
            // goes out as the position.
            mLabelClickListener.onLabelClick(label, label.getText().toString(), (Integer) label.getTag());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all chips stay on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the line already holds a chip, so a chip wider than the whole line
            // gets a line of its own. For example, with maxWidth 300, word margin 24 and chips of
            // 120: the second chip fits (264), but the third would make 408 and wraps.
            if (bounded && lineWidth > 0 && lineWidth + mWordMargin + w > maxWidth) {
                height += lineHeight + mLineMargin;
                width = Math.max(width, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mWordMargin : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line is never closed inside the loop, so its height and width are added here.
        height += lineHeight;
        width = Math.max(width, lineWidth);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // x already includes the word margin after the previous chip, so this is the same test
            // as the one in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + mWordMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
