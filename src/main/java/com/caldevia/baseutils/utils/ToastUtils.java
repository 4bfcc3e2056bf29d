/*
 * Shows toasts on the application context and keeps one static Toast, so each new message cancels
 * the one before it. Clicks are throttled with a shared timestamp.
 */
package com.caldevia.baseutils.utils;

import android.widget.Toast;

import com.caldevia.baseutils.base.BaseApplication;

/**
 * 吐司的统一处理
 */
public class ToastUtils {

    private static Toast toast;

    /**
     * 吐司文本
     *
     * @param text 文本
     */
    public static void toastShort(String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(BaseApplication.getInstance(), null, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    /**
     * 吐司文本
     *
     * @param resId 资源ID
     */
    public static void toastShort(int resId) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 吐司文本
     *
     * @param resId 资源ID
     * @param toas  显示时长
     */
    public static void toastShort(int resId, int toas) {
        // toas is passed as the Toast duration, so LENGTH_LONG works despite the method name.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(BaseApplication.getInstance(), resId, toas);
        toast.show();
    }

    public static long LAST_CLOCK_TIME = 0;

    /**
     * 防止快速点击处理
     */
    public synchronized static boolean isFastClick() {
        long current = System.currentTimeMillis();
        // Within 300 ms of the last accepted click it returns true and leaves the timestamp
        // unchanged. For example, clicks at t, t+200 and t+350 give false, true, false, because
        // 350 minus 0 is at least 300.
        if (current - LAST_CLOCK_TIME < 300) {
            return true;
        }
        LAST_CLOCK_TIME = current;
        return false;
    }

}
