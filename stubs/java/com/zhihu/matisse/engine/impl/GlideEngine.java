// Stand-in for Matisse's GlideEngine (com.zhihu.android:matisse, package com.zhihu.matisse.engine.impl).
package com.zhihu.matisse.engine.impl;

/**
 * The image engine Matisse's own grid drew thumbnails with. The stand-in picks through the
 * system's picker, which draws its own thumbnails, so the engine only names the choice.
 */
public class GlideEngine {
}
