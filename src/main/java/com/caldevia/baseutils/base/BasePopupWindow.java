/*
 * Base for popup windows. The constructor inflates the subclass layout as content, sizes the
 * window from getLayoutWidth and getLayoutHeight, and applies an optional animation style. It then
 * makes the window touchable and focusable with outside touch off, and calls the subclass's init.
 */
package com.caldevia.baseutils.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    protected View view;
    protected Context context;

    @LayoutRes
    protected abstract int layoutViewId();

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        // layoutViewId and the other overridable getters run inside the superclass constructor,
        // before a subclass's own fields are initialized, so they must not read those fields.
        view = View.inflate(context, layoutViewId(), null);
        setContentView(view);
        setWidth(getLayoutWidth());
        setHeight(getLayoutHeight());
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        // Zero keeps the platform's default animation.
        if (getWindowAnimations() != 0) {
            setAnimationStyle(getWindowAnimations());
        }
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        initData();
    }

    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    private void initData() {
        init();
    }

    protected abstract void init();


}
