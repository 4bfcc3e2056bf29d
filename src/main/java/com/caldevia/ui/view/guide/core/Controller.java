package com.caldevia.ui.view.guide.core;

/**
 * 高亮引导层的控制器，由引导层的监听回调传出。
 */
public class Controller {
}
