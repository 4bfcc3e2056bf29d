package com.caldevia.ui.photoview;

import android.widget.ImageView;

/**
 *
 * A callback to be invoked when the ImageView is tapped with a single
 * tap, and the tap is <i>not</i> on the displayed Drawable. i.e.
 * in the empty space around the Drawable.
 *
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive when the Outside Photo (ie, not the photo) is tapped
     *
     * @param imageView The ImageView the Outside Photo Tap occurred on.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
