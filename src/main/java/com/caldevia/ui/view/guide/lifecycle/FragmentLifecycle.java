package com.caldevia.ui.view.guide.lifecycle;

/**
 * Mirrors the matching Fragment lifecycle callbacks, one method per event.
 */
public interface FragmentLifecycle {
    /**
     * 当Fragment销毁视图
     */
    void onDestroyView();

    /**
     * 当Fragment停止
     */
    void onStop();

    /**
     * 当Fragment开始
     */
    void onStart();

    /**
     * 当Fragment销毁
     */
    void onDestroy();
}
