package com.caldevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same post picture grid under the name the list items use.
 */
public class DynamicImageLayout extends FriendsCircleImageLayout {

    public DynamicImageLayout(Context context) {
        super(context);
    }

    public DynamicImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener extends FriendsCircleImageLayout.OnItemClickListener {
    }
}
