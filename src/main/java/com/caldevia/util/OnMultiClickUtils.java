package com.caldevia.util;

import android.content.Context;

import com.caldevia.baseutils.utils.ToastUtils;

/**
 * Guards against repeated taps: true when the click counts, false for a repeat within ToastUtils' fast-click window.
 */
public class OnMultiClickUtils {

    public static boolean isMultiClickClick(Context context) {
        return !ToastUtils.isFastClick();
    }
}
