/*
 * A FrameLayout that turnRound clips to a rounded rectangle with the set radius, using a view
 * outline. With a radius of half the side on a square view, its children show as a circle.
 */
package com.caldevia.ui.widget.face;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * 可裁成圆角（圆形）的预览父布局
 */
public class RoundFrameLayout extends FrameLayout {
    private int radius = 0;

    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        // This only stores the value, with no outline refresh; it takes effect when getOutline
        // next runs, as after turnRound.
        this.radius = radius;
    }

    public void turnRound() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read each time the outline is computed, so the shape follows the
                // view's current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        invalidateOutline();
    }
}
