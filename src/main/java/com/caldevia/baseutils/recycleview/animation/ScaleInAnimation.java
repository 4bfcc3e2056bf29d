/*
 * Grows a view on both axes from a start scale up to full size.
 */
package com.caldevia.baseutils.recycleview.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 缩放的开启
 */

public class ScaleInAnimation implements BaseAnimation {

    /**
     * Default start scale, so views begin at half size.
     */
    private static final float DEFAULT_SCALE_FROM = 0.5f;
    private final float mFrom;

    public ScaleInAnimation() {
        this(DEFAULT_SCALE_FROM);
    }

    public ScaleInAnimation(float from) {
        mFrom = from;
    }

    @Override
    public Animator[] getAnimators(View view) {
        // The two axes get separate animators and the caller decides how to play them; with mFrom
        // 0.5, each runs from 0.5 to 1.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{mFrom, 1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{mFrom, 1f});
        return new Animator[]{scaleX, scaleY};
    }
}
