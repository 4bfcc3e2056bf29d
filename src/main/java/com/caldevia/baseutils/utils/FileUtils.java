/*
 * Copies a stream into a file in 8 KB chunks.
 */
package com.caldevia.baseutils.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 把流写入文件, replacing it; the stream is closed at the end.
     */
    public static void writeFile(InputStream in, File file) throws IOException {
        if (file.getParentFile() != null) {
            // Creates any missing parent folders; if that fails, opening the FileOutputStream
            // below throws.
            file.getParentFile().mkdirs();
        }
        // Both streams are closed even when a read or write throws, and FileOutputStream truncates
        // an existing file.
        try (InputStream is = in; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
    }
}
