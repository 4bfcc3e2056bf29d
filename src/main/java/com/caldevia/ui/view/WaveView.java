/*
 * Draws expanding, fading concentric circles in the view's centre. Each circle is just its
 * creation time in mCircles. onDraw turns the time elapsed since then into a radius and alpha,
 * drops circles older than one duration, and keeps redrawing every 10 ms while any remain. start
 * runs mCreateCircle, which adds a circle and reposts itself every mDuration / 3. This continues
 * until stopImmediately clears the flag, the pending post and the circles.
 */
package com.caldevia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹扩散动画: circles start at the initial radius in the centre and grow to the edge of the view over
 * one duration, fading out as they go; a new circle starts every duration / 3 while running.
 */
public class WaveView extends View {
    private float mInitialRadius;
    private long mDuration = 2000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearInterpolator mInterpolator = new LinearInterpolator();
    /**
     * Creation timestamps in milliseconds, oldest first.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private boolean mIsRunning;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                // With the default 2000 ms, a circle starts every 666 ms, so about three are
                // visible at once.
                postDelayed(mCreateCircle, mDuration / 3);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void start() {
        // The flag stops a second chain of posted runnables from starting, which would double the
        // circle rate.
        if (!mIsRunning) {
            mIsRunning = true;
            mCreateCircle.run();
        }
    }

    /**
     * 立即停止: the circles vanish at once.
     */
    public void stopImmediately() {
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
        mCircles.clear();
        invalidate();
    }

    private void newCircle() {
        mCircles.add(System.currentTimeMillis());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            long createTime = iterator.next();
            // Fraction of the lifetime gone. For example, 1000 ms into a 2000 ms life gives 0.5:
            // the radius is halfway between the initial and maximum, and alpha is (int) (255 *
            // 0.5) = 127.
            float percent = (System.currentTimeMillis() - createTime) * 1f / mDuration;
            if (percent < 1f) {
                float radius = mInitialRadius + mInterpolator.getInterpolation(percent) * (maxRadius - mInitialRadius);
                mPaint.setAlpha((int) (255 * (1f - mInterpolator.getInterpolation(percent))));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
            } else {
                iterator.remove();
            }
        }
        // Restores the color's own alpha, which the loop overwrote for each circle.
        mPaint.setAlpha(alpha);
        if (!mCircles.isEmpty()) {
            // Keeps the animation going; once the last circle expires and none is added, redrawing
            // stops.
            postInvalidateDelayed(10);
        }
    }
}
