/*
 * ViewPager that still passes every touch to its superclass. It reports a move as unconsumed when
 * the finger has travelled further vertically than horizontally since the last down event.
 */
package com.caldevia.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CoordinatorLayoutViewPager extends ViewPager {

    public CoordinatorLayoutViewPager(@NonNull Context context) {
        super(context);
    }

    public CoordinatorLayoutViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 按下时位置
     */
    private float mDownY;
    private float mDownX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100,100), then move to (110,160) gives 60 - 10 = 50 > 0, so
                // false is returned even though super already handled the event. A tie keeps the
                // super result.
                if (Math.abs(event.getY() - mDownY) - Math.abs(event.getX() - mDownX) > 0) {
                    return false;
                }
                break;
            default:
                break;
        }
        return flag;
    }

}
