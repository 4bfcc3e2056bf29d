package com.caldevia.ui.photoview;

import android.view.MotionEvent;

/**
 * @hide
 */
public interface OnSingleFlingListener {

    /**
     * Callback notification of a fling (flick) gesture. Either e1 or e2 in null, meaning this
     * event started/snded outside of the view's bounds, therefore, velocityX is 0 if e1 is null,
     * and velocityY is 0 if e2 is null. Velocity itself is measured in pixels per second. It is
     * analogous to velocity of a MotionEvent.
     *
     * @param e1        The first down motion event that started the fling. May be null.
     * @param e2        The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second
     * @param velocityY The velocity of this fling measured in pixels per second
     * @return true if the event is consumed, false if the event should be passed along the dispatch chain
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
