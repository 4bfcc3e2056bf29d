/*
 * A Glide bitmap transformation that centre-crops the image to the target size and then rounds its
 * corners by a radius converted once from dp to pixels. equals, hashCode and updateDiskCacheKey
 * all depend on that pixel radius, so Glide's caches keep results with different radii apart.
 */
package com.caldevia.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Center-crops to the requested size, then rounds the corners with a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.caldevia.ui.widget.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // For example, 4 dp at density 2.75 rounds to 11 px.
        radius = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded on the final output size and are not cut
        // off by a later crop.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses Glide's Key.CHARSET, so the same ID and radius always give the same bytes.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
