package com.caldevia.ui.widget.groundrecycleradapter;

import android.view.View;

/**
 * Only the group position is passed, unlike OnChildClickListener.
 */
public interface OnGroupClickListener {
    /**
     * 点击Item的相应回调
     *
     * @param view           当前点击条目对应View
     * @param group_position 父条目位置
     */
    void onGroupItemClick(View view, int group_position);
}
