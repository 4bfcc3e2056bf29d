/*
 * Converts between dp and px and reads the screen size from the system display metrics, so no
 * Context is needed.
 */
package com.caldevia.baseutils.utils;

import android.content.res.Resources;

/**
 * 尺寸转换与屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
