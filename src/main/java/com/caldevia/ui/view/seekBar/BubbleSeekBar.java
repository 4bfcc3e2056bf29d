/*
 * A 0–10 score slider drawn entirely in onDraw: a grey track, an orange filled part and thumb, and
 * a bubble above the thumb showing the whole number. Touch maps the finger's x onto the track and
 * rounds to the nearest whole score. It reports that score through OnProgressChangedListener on
 * every down and move. Lifting or cancelling reports the final value through both the action-up
 * and the finally callbacks. setProgress clamps any value to 0–10 and redraws.
 */
package com.caldevia.ui.view.seekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带气泡的拖动条：0～10分，按整数分值吸附，拖动时在滑块上方的气泡里显示分值。
 */
public class BubbleSeekBar extends View {
    private static final int MAX = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Kept as a float. Touch only sets whole numbers, but setProgress can store fractions, which
     * the listener's int and the bubble text truncate; for example, 7.6 is drawn as "7" at the 7.6
     * position.
     */
    private float progress = 0;
    private OnProgressChangedListener onProgressChangedListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return onProgressChangedListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    private float trackLeft() {
        // The track ends are inset 12 dp from the padding so that the 12 dp bubble circle at
        // either end stays inside the view.
        return getPaddingLeft() + 12 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag; this is released on up or
                // cancel. With no break, down falls through into move, so a tap sets the score at
                // once.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                float width = trackRight() - trackLeft();
                // For example, at density 1, width 300 and no padding, the track runs from 12 to
                // 288 (276 px). A touch at x 160 gives 148 / 276 * 10 ≈ 5.36, which rounds to 5. A
                // zero-width track maps to 0.
                float p = width <= 0 ? 0 : (event.getX() - trackLeft()) / width * MAX;
                setProgress(Math.round(Math.max(0, Math.min(MAX, p))));
                if (onProgressChangedListener != null)
                    onProgressChangedListener.onProgressChanged(this, (int) progress, progress, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.getProgressOnActionUp(this, (int) progress, progress);
                    onProgressChangedListener.getProgressOnFinally(this, (int) progress, progress, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track sits 12 dp above the bottom edge, and the bubble centre sits 24 dp higher.
        float cy = getHeight() - 12 * density;
        float x = trackLeft() + (trackRight() - trackLeft()) * progress / MAX;
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFEEEEEE);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, paint);
        paint.setColor(0xFFFF4B1C);
        canvas.drawLine(trackLeft(), cy, x, cy, paint);
        canvas.drawCircle(x, cy, 8 * density, paint);
        float bubbleY = cy - 24 * density;
        canvas.drawCircle(x, bubbleY, 12 * density, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(12 * density);
        // A baseline 4 dp below the bubble centre roughly centres the 12 dp text in the circle.
        canvas.drawText(String.valueOf((int) progress), x, bubbleY + 4 * density, paint);
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
