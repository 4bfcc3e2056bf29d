/*
 * Row contract: layout resource ID, view binding on the root, and filling views from entity,
 * position and type.
 */
package com.caldevia.baseutils.recycleview.listener;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 抽象条目类
 */

public interface AdapterItem<T> {

    @LayoutRes
    public int getContentViewId();

    public void bindViews(View root);

    public void handleData(T entity, int position, int type);
}
