package com.caldevia.baseutils.recycleview.listener;

import android.view.View;

/**
 * 长点击事件
 */
public interface OnRecyclerItemLongClickListener {
    //长点击事件
    boolean onItemLongClick(View view, int position);
}
