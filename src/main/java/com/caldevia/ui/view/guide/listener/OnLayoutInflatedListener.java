package com.caldevia.ui.view.guide.listener;

import android.view.View;

import com.caldevia.ui.view.guide.core.Controller;

/**
 * Lets callers bind views of the guide layout once it is attached.
 */
public interface OnLayoutInflatedListener {

    /**
     * 在布局被添加到ViewParent之后执行
     *
     * @param view       加载的view
     * @param controller 控制器
     */
    void onLayoutInflated(View view, Controller controller);
}
