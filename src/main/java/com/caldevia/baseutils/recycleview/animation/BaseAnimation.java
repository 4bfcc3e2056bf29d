/*
 * Contract for item animations: returns the animators to run on a view.
 */
package com.caldevia.baseutils.recycleview.animation;

import android.animation.Animator;
import android.view.View;

/**
 * 动画基类接口
 */

public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
