/*
 * Glide transformation that center-crops an image to the requested size, shrinks it by an integer
 * sampling factor and blurs the smaller copy. On API 18 and above it tries RenderScript through
 * RSBlur and falls back to FastBlur if RenderScript throws. Below API 18 it goes straight to
 * FastBlur. Radius and sampling drive equals, hashCode and the disk cache key, so Glide caches
 * each blur setting separately.
 */
package com.caldevia.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class GlideBlurTransformer extends BitmapTransformation {

    /**
     * equals, hashCode and the disk cache key combine this ID with radius and sampling.
     */
    private static final String ID = "com.caldevia.ui.widget.GlideBlurTransformer";

    /**
     * Only RSBlur uses this field.
     */
    private Context context;
    private int radius;
    private int sampling;

    /**
     * sampling must be positive and no larger than the cropped width or height, because blurCrop
     * divides both by it.
     */
    public GlideBlurTransformer(Context context, int radius, int sampling) {
        this.context = context;
        this.radius = radius;
        this.sampling = sampling;
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop is at full output size, so blurCrop returns a bitmap smaller than outWidth by
        // outHeight by the sampling factor.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return blurCrop(pool, bitmap);
    }

    private Bitmap blurCrop(BitmapPool pool, Bitmap source) {
        Bitmap bitmap = null;
        if (source != null) {
            int width = source.getWidth();
            int height = source.getHeight();
            // Integer division truncates: a 400x300 crop with sampling 4 gives a 100x75 bitmap.
            int scaleWidth = width / sampling;
            int scaleHeight = height / sampling;
            Bitmap scaledBitmap = pool.get(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            // Scaling the canvas by 1/sampling draws the whole source into the smaller bitmap.
            // Bitmap filtering smooths the downscale.
            canvas.scale(1 / (float) sampling, 1 / (float) sampling);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(source, 0, 0, paint);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    bitmap = RSBlur.blur(this.context, scaledBitmap, radius);
                } catch (RSRuntimeException e) {
                    // On a RenderScript failure the same scaled bitmap is blurred in Java instead.
                    bitmap = FastBlur.blur(scaledBitmap, radius, true);
                }
            } else {
                bitmap = FastBlur.blur(scaledBitmap, radius, true);
            }
        }
        return bitmap;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformer && ((GlideBlurTransformer) o).radius == radius
                && ((GlideBlurTransformer) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // With radius 25 and sampling 4, this adds 25000 + 40 to the ID hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID followed by radius and sampling written as decimal text.
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }
}
