// Stand-in for Matisse's MimeType (com.zhihu.android:matisse, package com.zhihu.matisse).
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The media types a picker may offer. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }
}
