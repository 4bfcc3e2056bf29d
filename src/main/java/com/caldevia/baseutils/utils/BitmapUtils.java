/*
 * Static helpers compress images into the application's cache directory and save bitmaps through
 * MediaStore. Two instance helpers read a resource at lower memory cost and release an ImageView's
 * bitmap.
 */
package com.caldevia.baseutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.caldevia.baseutils.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 压缩图片 to a JPEG of at most about 1280 px a side in the cache folder and returns its path;
     * a file that isn't an image comes back as it was.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000×3000 image, 4000/1 and 4000/2 exceed 1280 but 4000/4 = 1000 does not, so
        // sample is 4 and the result is about 1000×750. For a 2560-wide image, 2560/2 = 1280 is
        // not greater, so sample stops at 2.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file decodes to null and the original path is returned.
        if (bitmap == null) {
            return path;
        }
        // The timestamp in the name keeps repeated calls from overwriting each other's output.
        File out = new File(BaseApplication.getInstance().getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (Exception e) {
            return path;
        } finally {
            // The bitmap is recycled whether the write succeeded or threw.
            bitmap.recycle();
        }
        return out.getPath();
    }

    public static Bitmap getLogoBitmap(Context context, @DrawableRes int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 保存到相册, true when saved
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // insertImage returns null when the insert fails.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "zs_" + System.currentTimeMillis(), null);
        return uri != null;
    }

    /**
     * 以省内存的方式读取本地资源的图片
     */
    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 释放ImageView的图片
     */
    public void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        // The view is cleared first, so it never draws the bitmap after recycle.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
