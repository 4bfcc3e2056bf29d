/*
 * Shows a non-cancelable loading spinner in a centred window, 85% of the screen width, with no
 * background dim. onCreate copies size, gravity, dim and an optional animation from overridable
 * getters into the window attributes. show displays only while the owning activity is alive, and
 * show and dismiss also animate the indicator in and out.
 */
package com.caldevia.baseutils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.wang.avi.AVLoadingIndicatorView;
import com.caldevia.baseutils.R;
import com.caldevia.baseutils.utils.DensityUtil;

/**
 * Dialog正在加载
 **/
public class LoadingDialog extends Dialog {

    private AVLoadingIndicatorView avi;
    private Activity act;

    public LoadingDialog(@NonNull Activity context) {
        this(context, R.style.dialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) act = (Activity) context;
    }

    protected int getWidth() {
        // For example, a 1080-pixel-wide screen gives (int)(1080 * 0.85) = 918.
        return (int) (DensityUtil.getScreenWidth() * 0.85);
    }

    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected float getAlpha() {
        return 0f;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Zero means no custom animation, so the window keeps its default one.
        if (getWindowAnimations() != 0) {
            window.setWindowAnimations(getWindowAnimations());
        }
        params.width = getWidth();
        params.height = getHeight();
        params.gravity = getGravity();
        // A dimAmount of 0 leaves the content behind the dialog undimmed.
        params.dimAmount = getAlpha();
        avi = findViewById(R.id.avi);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (avi != null)
            avi.smoothToHide();
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing or destroyed activity fails on its window token, so the
        // call is skipped and the indicator is not animated either.
        if (!act.isFinishing() && !act.isDestroyed()) {
            super.show();
            if (avi != null)
                avi.smoothToShow();
        }
    }
}
