package com.caldevia.baseutils.recycleview.listener;

import android.view.View;

/**
 * Item点击事件的接口
 */
public interface OnRecyclerItemClickListener {
    //点击事件
    void onItemClick(View view, int position);
}
