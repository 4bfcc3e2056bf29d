/*
 * Package-private callbacks for drag deltas, fling start and velocity, and scale around a focus
 * point.
 */
package com.caldevia.ui.photoview;

/**
 * @hide
 */
interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
