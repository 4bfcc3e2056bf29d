// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout, package com.scwang.smartrefresh.layout.api).
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners receive it. */
public interface RefreshLayout {
    boolean isRefreshing();

    boolean isLoading();
}
