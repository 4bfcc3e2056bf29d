package com.caldevia.ui.view.guide.model;

import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * One highlighted region: getRectF computes its bounds from the target view, getShape picks how it
 * is cut, and getRadius and getRound (px) size circles and rounded corners. getOptions may return
 * null, so callers must check it.
 */
public interface HighLight {
    /**
     * 高亮控件形状
     */
    enum Shape {
        /**
         * 圈出的区域将被剪切为圆形。
         */
        CIRCLE,
        /**
         * Cuts an rectangle region whose height is the {@code view#getHeight()} and width is {@code view#getWidth()} .
         */
        RECTANGLE,
        /**
         * Cuts an oval region whose height is the {@code view#getHeight()} and width is {@code view#getWidth()}
         */
        OVAL,
        /**
         * the roundRect
         */
        ROUND_RECTANGLE
    }

    /**
     * 获取高亮区域
     *
     * @param targetView 目标View
     * @return the region which will be highlighted
     */
    RectF getRectF(View targetView);

    /**
     * 获得预设的高亮控件形状
     *
     * @return {@link Shape} 表示高亮控件形状
     */
    Shape getShape();

    /**
     * 获取高亮区域的半径
     *
     * @return the radius used to make a rect radian
     */
    float getRadius();

    /**
     * 如果形状是一个圆角矩形，以px为单位返回圆角半径
     *
     * @return the radius of the round rect
     */
    int getRound();

    /**
     * 获取HighlightOptions对象
     *
     * @return {@link HighlightOptions}
     */
    @Nullable
    HighlightOptions getOptions();
}
