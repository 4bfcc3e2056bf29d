package com.caldevia.ui.photoview;

/**
 *
 * Interface definition for a callback to be invoked when the ImageView
 * is being 'dragged' by one or two fingers.
 *
 */
public interface OnViewDragListener {

    /**
     * Callback for when the ImageView is dragged by a single finger.
     *
     * @param dx - delta movement on the X axis
     * @param dy - delta movement on the Y axis
     */
    void onDrag(float dx, float dy);
}
