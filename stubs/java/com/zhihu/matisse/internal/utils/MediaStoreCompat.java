// Stand-in for Matisse's MediaStoreCompat (com.zhihu.android:matisse, package com.zhihu.matisse.internal.utils).
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app: names a new JPEG file as the capture strategy says, hands
 * it to ACTION_IMAGE_CAPTURE through the FileProvider, and remembers its path for the result.
 */
public class MediaStoreCompat {
    private final Activity mActivity;
    private CaptureStrategy mCaptureStrategy;
    private String mCurrentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        mActivity = activity;
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        mCaptureStrategy = strategy;
    }

    /**
     * This starts the camera even when no app handles ACTION_IMAGE_CAPTURE, and the start then
     * throws; Matisse first checks that the intent resolves and otherwise does nothing.
     */
    public void dispatchCaptureIntent(Context context, int requestCode) {
        mActivity.startActivityForResult(createCaptureIntent(context), requestCode);
    }

    public Intent createCaptureIntent(Context context) {
        File dir = mCaptureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (mCaptureStrategy.directory != null) {
            dir = new File(dir, mCaptureStrategy.directory);
        }
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File photo = new File(dir, "JPEG_" + stamp + ".jpg");
        mCurrentPhotoPath = photo.getAbsolutePath();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, mCaptureStrategy.authority, photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
