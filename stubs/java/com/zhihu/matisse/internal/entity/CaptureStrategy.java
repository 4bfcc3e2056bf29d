// Stand-in for Matisse's CaptureStrategy (com.zhihu.android:matisse, package com.zhihu.matisse.internal.entity).
package com.zhihu.matisse.internal.entity;

/**
 * Where a camera capture is written: the shared Pictures folder (isPublic) or the app's own, in
 * the sub-folder directory, handed to the camera through the FileProvider of authority.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
