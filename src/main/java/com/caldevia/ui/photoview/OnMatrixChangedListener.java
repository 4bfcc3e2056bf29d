package com.caldevia.ui.photoview;

import android.graphics.RectF;

/**
 * Fires on layout changes as well as zoom, so handlers may run often.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because
     * the View's bounds have changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
