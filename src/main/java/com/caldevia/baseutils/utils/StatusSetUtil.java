/*
 * Wrappers that pick the status bar icon shade through StatusBarUtil and paint the bar with a
 * color resource.
 */
package com.caldevia.baseutils.utils;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * 状态栏颜色与图标深浅
 */
public class StatusSetUtil {

    /**
     * 状态栏深色图标
     */
    public static void StatusBarLightMode(Activity activity) {
        // With no argument, dark icons are chosen.
        StatusBarLightMode(activity, true);
    }

    /**
     * dark true gives dark icons (for a light bar), false light icons.
     */
    public static void StatusBarLightMode(Activity activity, boolean dark) {
        if (dark) {
            StatusBarUtil.setLightMode(activity);
        } else {
            StatusBarUtil.setDarkMode(activity);
        }
    }

    public static void setStatusBarColor(Activity activity, @ColorRes int colorId) {
        // The bar-background flag must be set for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }
}
