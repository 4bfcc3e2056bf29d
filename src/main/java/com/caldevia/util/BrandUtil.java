/*
 * Tells from android.os.Build whether the device belongs to one of three brands, comparing each
 * name case-insensitively with both BRAND and MANUFACTURER, so a match on either field is enough.
 */
package com.caldevia.util;

import android.os.Build;

/**
 * 手机品牌判断（厂商推送的离线消息各自带不同形式的附加数据）
 */
public class BrandUtil {

    public static boolean isBrandXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND) || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isBrandHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isBrandOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
