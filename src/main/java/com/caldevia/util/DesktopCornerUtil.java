/*
 * Puts a number on the app's launcher icon. On devices where BrandUtil.isBrandHuawei is true it
 * calls that launcher's settings provider; on all others it sends a BADGE_COUNT_UPDATE broadcast
 * naming the package and launcher class. Both paths take the class from the app's launch intent.
 */
package com.caldevia.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.caldevia.baseutils.base.BaseApplication;

/**
 * 桌面图标角标：华为桌面通过其 launcher 的 provider 设置，其它桌面通过 BADGE_COUNT_UPDATE 广播
 */
public class DesktopCornerUtil {

    public static void setBadgeNumber(int number) {
        Context context = BaseApplication.getInstance();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launchable activity there is no icon, and therefore no badge to set.
        if (launch == null) {
            return;
        }
        // The launcher activity's class name identifies which icon gets the badge on both paths.
        ComponentName launcher = launch.getComponent();
        if (BrandUtil.isBrandHuawei()) {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", launcher.getClassName());
            extra.putInt("badgenumber", number);
            // The provider call carries package, class and count in a Bundle and uses change_badge
            // as its method name.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } else {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            // The count is passed on unchanged, so 0 is sent like any other number.
            intent.putExtra("badge_count", number);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcher.getClassName());
            context.sendBroadcast(intent);
        }
    }
}
