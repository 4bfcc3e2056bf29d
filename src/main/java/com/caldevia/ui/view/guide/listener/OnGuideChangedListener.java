package com.caldevia.ui.view.guide.listener;

import com.caldevia.ui.view.guide.core.Controller;

/**
 * Notified when the guide layer is shown or removed; both calls receive its Controller.
 */
public interface OnGuideChangedListener {

    /**
     * 当引导层被关闭时执行此方法
     *
     * @param controller 高亮引导层的控制器
     */
    void onRemoved(Controller controller);

    /**
     * 当引导层显示时执行此方法
     *
     * @param controller 高亮引导层的控制器
     */
    void onShowed(Controller controller);
}
