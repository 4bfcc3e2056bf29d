/*
 * Reports whether an Activity's window requests fullscreen, by masking the window's layout flags.
 */
package com.caldevia.huawei.android.hms.agent.common;

import android.app.Activity;
import android.view.WindowManager;

public final class UIUtils {

    public static boolean isActivityFullscreen(Activity act) {
        WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
        // True only when the FLAG_FULLSCREEN bit is set; all other bits are ignored.
        return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

}
