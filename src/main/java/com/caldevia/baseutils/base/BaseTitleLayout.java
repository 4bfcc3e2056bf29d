/*
 * Builds a vertical layout with a shared title bar on top and, when a layout id is given, the
 * screen's own content filling the rest. The public views and setters let a screen show a centred
 * title, left and right text or icons, and a bottom line. setHeaderBar hides the side texts, the
 * right icon and the line at first. Each setter returns the view it changed for further styling.
 */
package com.caldevia.baseutils.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevia.baseutils.R;

public class BaseTitleLayout extends LinearLayout {
    private View header_bar;

    public TextView tv_title;
    public TextView tv_title_left;
    public TextView tv_title_right;
    public ImageView iv_title_left;
    public ImageView iv_title_right;
    private View line;

    public BaseTitleLayout(Context context, int layoutId) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHeaderBar(inflater);
        // A zero id gives a title bar with no content below it.
        if (layoutId != 0) {
            View contentView = inflater.inflate(layoutId, null);// 自定义布局
            LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            this.addView(contentView, contentLayoutParams);
        }
    }

    /**
     * 显示title
     *
     * @param title
     * @return
     */
    public TextView setTitle(String title) {
        // An empty or null title leaves the previous text and visibility unchanged, unlike the
        // side-text setters, which hide their view.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        return tv_title;
    }

    public TextView setTitleLeftText(String textId) {
        if (!TextUtils.isEmpty(textId)) {
            tv_title_left.setVisibility(View.VISIBLE);
            tv_title_left.setText(textId);
        } else {
            tv_title_left.setVisibility(View.GONE);
        }
        return tv_title_left;
    }

    public TextView setTitleRightText(String textId) {
        if (!TextUtils.isEmpty(textId)) {
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setText(textId);
        } else {
            tv_title_right.setVisibility(View.GONE);
        }
        return tv_title_right;
    }

    /**
     * Showing an icon hides the text on the same side, so a side shows either text or icon; the
     * text setters do not hide the icon in turn.
     */
    public ImageView setTitleLeftImageResource(int id) {
        tv_title_left.setVisibility(View.GONE);
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setImageResource(id);
        return iv_title_left;
    }

    public ImageView setTitleRightImageResource(int id) {
        tv_title_right.setVisibility(GONE);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(id);
        return iv_title_right;
    }

    public View setBottomLineVisible() {
        line.setVisibility(View.VISIBLE);
        return line;
    }

    public View hiddenBottomLine() {
        line.setVisibility(GONE);
        return line;
    }

    /**
     * Colors only the title bar, not the content below it; the argument is a color value, not a
     * resource id.
     */
    public void setBackGround(int color) {
        header_bar.setBackgroundColor(color);
    }

    public void setTitleTextColor(int color) {
        tv_title.setTextColor(color);
    }

    private void setHeaderBar(LayoutInflater inflater) {
        header_bar = inflater.inflate(R.layout.layout_title, this, false);
        tv_title = header_bar.findViewById(R.id.tv_title);
        tv_title_left = header_bar.findViewById(R.id.tv_title_left);
        tv_title_right = header_bar.findViewById(R.id.tv_title_right);
        iv_title_left = header_bar.findViewById(R.id.iv_title_left);
        iv_title_right = header_bar.findViewById(R.id.iv_title_right);
        line = header_bar.findViewById(R.id.line);
        // tv_title and iv_title_left are not hidden here and keep the visibility set in the layout
        // file.
        tv_title_right.setVisibility(GONE);
        tv_title_left.setVisibility(GONE);
        iv_title_right.setVisibility(GONE);
        line.setVisibility(GONE);
        addView(header_bar);
    }
}
