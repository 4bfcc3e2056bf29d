/*
 * Wraps an Android Toast whose view is a TextView with white 15 sp text on a rounded,
 * semi-transparent black background, centred on the screen. makeText builds it through the private
 * constructor, and show displays it. The duration is passed straight to the Toast.
 */
package com.caldevia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.caldevia.baseutils.utils.DensityUtil;

/**
 * 自定义吐司: white text on a dark rounded box in the middle of the screen.
 */
public class CustomToast {

    private final Toast toast;

    private CustomToast(Context context, CharSequence text, int duration) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        // Horizontal padding is 16 dp, and vertical padding is half that.
        int padding = DensityUtil.dip2px(16f);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtil.dip2px(8f));
        tv.setBackground(bg);
        toast = new Toast(context);
        toast.setView(tv);
        toast.setDuration(duration);
        // CENTER with zero offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(context, text, duration);
    }

    public void show() {
        toast.show();
    }
}
