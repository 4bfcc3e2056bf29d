package com.caldevia.ui.view.guide.listener;

/**
 * Receives the zero-based page index whenever the guide changes page.
 */
public interface OnPageChangedListener {

    /**
     * 当页面改变时
     *
     * @param page 页码，如第一页则为0
     */
    void onPageChanged(int page);
}
