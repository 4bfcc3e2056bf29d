/*
 * Draws a stroked rectangle, with a fixed color and a 4dp line, over the camera preview, with
 * square corners until turnRound makes its corners round with the given radius. setRadius and
 * turnRound each trigger a redraw.
 */
package com.caldevia.ui.widget.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 盖在圆形预览上的圆环边框
 */
public class RoundBorderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius = 0;
    private boolean round = false;

    public RoundBorderView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFF4B1C);
        // The width is in pixels, so at density 2 the line is 8px wide.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void turnRound() {
        round = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The rectangle is inset by half the stroke width, because a stroke is centered on its
        // path and would otherwise be cut off at the view's edges.
        RectF rect = new RectF(half, half, getWidth() - half, getHeight() - half);
        // With a radius of half the view's side on a square view, the border becomes a circle.
        float r = round ? radius : 0;
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
