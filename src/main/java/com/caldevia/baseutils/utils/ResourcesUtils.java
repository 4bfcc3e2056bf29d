/*
 * Reads resources through the application context from BaseApplication.getInstance, so no Context
 * is needed and no activity theme is applied.
 */
package com.caldevia.baseutils.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.caldevia.baseutils.base.BaseApplication;

/**
 * 资源读取
 */
public class ResourcesUtils {

    public static String getString(@StringRes int id) {
        return BaseApplication.getInstance().getString(id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(BaseApplication.getInstance(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(BaseApplication.getInstance(), id);
    }
}
