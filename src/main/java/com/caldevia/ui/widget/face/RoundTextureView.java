/*
 * A TextureView for the camera preview that turnRound clips to a rounded rectangle with the set
 * radius, through an outline. It uses the same outline technique as RoundFrameLayout.
 */
package com.caldevia.ui.widget.face;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 可裁成圆角（圆形）的相机预览TextureView
 */
public class RoundTextureView extends TextureView {
    private int radius = 0;

    public RoundTextureView(Context context) {
        super(context);
    }

    public RoundTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        // Stored only, without refreshing the outline; set it before turnRound so the first
        // outline uses it.
        this.radius = radius;
    }

    public void turnRound() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping is turned on only here, so until turnRound the preview stays rectangular.
        setClipToOutline(true);
        invalidateOutline();
    }
}
