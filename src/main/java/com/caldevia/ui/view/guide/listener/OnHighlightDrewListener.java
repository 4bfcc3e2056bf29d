package com.caldevia.ui.view.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Hook for extra drawing on the canvas after a highlight is drawn.
 */
public interface OnHighlightDrewListener {
    /**
     * 高亮区域被绘制后调用
     *
     * @param canvas 画布
     * @param rectF  高亮区域
     */
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
