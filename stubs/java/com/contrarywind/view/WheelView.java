// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview, package com.contrarywind.view).
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * A column of items with the chosen one in the middle. Dragging moves it by whole items, a tap on
 * an item above or below moves that one to the middle; either way the listener hears the new index.
 */
public class WheelView extends View {
    public enum DividerType { FILL, NONE }

    /**
     * The listener is nested in WheelView in this stub, while the library declares
     * OnItemSelectedListener on its own in com.contrarywind.listener.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private List<?> mItems = Collections.emptyList();
    private int mCurrentItem;
    private DividerType mDividerType = DividerType.FILL;
    private OnItemSelectedListener mListener;
    private float mDownY;
    private float mOffset;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(16);
    }

    public void setItems(List<?> items) {
        mItems = items;
        setCurrentItem(mCurrentItem);
    }

    public void setCurrentItem(int index) {
        mCurrentItem = Math.max(0, Math.min(index, mItems.size() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setTextSize(float sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setDividerType(DividerType type) {
        mDividerType = type;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return mPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : mItems) {
            width = Math.max(width, mPaint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), center = getHeight() / 2f;
        float baseline = -(mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            float y = center + i * h + mOffset;
            mPaint.setColor(Math.abs(y - center) < h / 2 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(String.valueOf(mItems.get(index)), getWidth() / 2f, y + baseline, mPaint);
        }
        if (mDividerType == DividerType.FILL) {
            mPaint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, mPaint);
            canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, mPaint);
        }
    }

    /**
     * A release here moves by whole items and stops, with no fling; the library's wheel keeps
     * scrolling with a fling's momentum, so a fast swipe goes further there than the finger went.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging |= Math.abs(event.getY() - mDownY) > mTouchSlop;
                if (mDragging) {
                    mOffset = event.getY() - mDownY;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int steps = Math.round((mDragging ? -mOffset : event.getY() - getHeight() / 2f) / itemHeight());
                mOffset = 0;
                int old = mCurrentItem;
                setCurrentItem(mCurrentItem + steps);
                if (mCurrentItem != old && mListener != null) {
                    mListener.onItemSelected(mCurrentItem);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
