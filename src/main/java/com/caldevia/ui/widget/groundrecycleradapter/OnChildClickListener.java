package com.caldevia.ui.widget.groundrecycleradapter;

import android.view.View;

/**
 * Both positions are passed, so a handler can find the child inside its group.
 */
public interface OnChildClickListener {

    /**
     * 点击Item的响应回调
     *
     * @param view           当前点击条目对应View
     * @param group_position 父条目位置
     * @param child_position 子条目位置
     */
    void onChildClick(View view, int group_position, int child_position);
}
