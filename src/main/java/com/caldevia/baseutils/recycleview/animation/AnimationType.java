/*
 * Item animation kinds: alpha fade, scale, a custom one, and slides from one side or from paired
 * sides.
 */
package com.caldevia.baseutils.recycleview.animation;

/**
 * 开启动画的类型
 */

public enum  AnimationType {

    /** 淡入淡出 **/
    ALPHA,
    /** 自定义 **/
    CUSTOM,
    /** 缩放 **/
    SCALE,
    /** 滑动 **/
    SLIDE_BOTTOM,
    SLIDE_TOP,
    SLIDE_LEFT,
    SLIDE_RIGHT,
    SLIDE_LEFT_RIGHT,
    SLIDE_BOTTOM_TOP
}
