/*
 * Each method changes the window decor's system UI flags with OR or AND-NOT, keeping flags other
 * callers have set. setTransparentForImageView lets the layout extend under a transparent status
 * bar and can push one view down by the bar's height. The other two methods toggle only the
 * light-status-bar flag.
 */
package com.caldevia.baseutils.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: content drawn under a transparent status bar, with dark or light icons
 */
public class StatusBarUtil {

    /**
     * 透明状态栏; needOffsetView (may be null) is moved down by the status bar height.
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-background flag set, since setStatusBarColor
        // takes effect only under those conditions.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lays the content out under the status bar; LAYOUT_STABLE keeps the
        // insets the same when bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // getIdentifier returns 0 when the dimen is missing, and then nothing is added.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The height is added to the existing margin, so calling this twice on the same view
            // offsets it twice.
            lp.topMargin += id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            needOffsetView.setLayoutParams(lp);
        }
    }

    /**
     * 深色状态栏图标
     */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR makes the system draw dark status bar icons.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 浅色状态栏图标
     */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
