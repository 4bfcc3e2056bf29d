// Stand-in for Matisse (com.zhihu.android:matisse, package com.zhihu.matisse), the image picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry to the picker: from(activity).choose(..)...forResult(code) opens the system's image
 * picker (see SelectionCreator), and obtainPathResult reads the chosen images' file paths from
 * the result, at most as many as the last picker allowed.
 */
public final class Matisse {
    static Context sContext;
    static int sMaxSelectable = Integer.MAX_VALUE;
    /** The file a camera capture offered in the last picker writes to, if one was offered. */
    static String sCapturePath;

    final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        if (uris.isEmpty() && sCapturePath != null) {
            paths.add(sCapturePath);
        }
        for (int i = 0; i < uris.size() && i < sMaxSelectable; i++) {
            paths.add(pathOf(uris.get(i)));
        }
        return paths;
    }

    /** A file Uri's path, a media Uri's file, or else a copy of the content in the cache. */
    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = sContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not a media Uri: copied below
        }
        try (InputStream in = sContext.getContentResolver().openInputStream(uri)) {
            File copy = File.createTempFile("matisse", ".jpg", sContext.getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + uri, e);
        }
    }
}
