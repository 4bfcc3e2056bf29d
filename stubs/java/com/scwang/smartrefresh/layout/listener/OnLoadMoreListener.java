// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (com.scwang.smartrefresh:SmartRefreshLayout, package com.scwang.smartrefresh.layout.listener).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Hears that a load-more has started (pulled up at the end of the content). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
