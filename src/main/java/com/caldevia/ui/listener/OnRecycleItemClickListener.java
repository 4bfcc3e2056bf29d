/*
 * Callbacks for deleting a row, previewing its image, or adding one.
 */
package com.caldevia.ui.listener;

public interface OnRecycleItemClickListener {

    void onDelete(int position);

    void onPreviewImage(String url, int position);

    void onAddImage();
}
