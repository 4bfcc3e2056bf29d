package com.caldevia.ui.photoview;

import android.widget.ImageView;

/**
 * Unlike OnViewTapListener, coordinates are relative to the Drawable rather than the View, and
 * taps off the Drawable never arrive here.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the of the Drawable, as percentage of the Drawable width.
     * @param y    - where the user tapped from the top of the Drawable, as percentage of the Drawable height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
