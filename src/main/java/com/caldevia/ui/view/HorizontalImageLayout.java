/*
 * Fills a horizontal row with one 70 dp square, center-cropped ImageView per URL, each followed by
 * a 6 dp gap, and loads every image with Glide. setDynamicImageUrls reduces picture beans to their
 * URLs and hands them to setImageUrls, which drops the previous thumbnails first.
 */
package com.caldevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.caldevia.bean.DynamicPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of square thumbnails. The thumbnails take no clicks of their own, so a tap anywhere on the
 * row goes to the row's click listener.
 */
public class HorizontalImageLayout extends LinearLayout {

    public HorizontalImageLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HorizontalImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setImageUrls(List<String> urls) {
        removeAllViews();
        // dp is converted to pixels with the screen density; for example, 70 dp at density 3 is
        // 210 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            // The gap goes on the right of each thumbnail, including the last one.
            params.rightMargin = margin;
            addView(imageView, params);
            Glide.with(getContext()).load(url).into(imageView);
        }
    }

    public void setDynamicImageUrls(List<DynamicPicBean> pics) {
        List<String> urls = new ArrayList<>();
        for (DynamicPicBean pic : pics) {
            urls.add(pic.getUrl());
        }
        setImageUrls(urls);
    }
}
