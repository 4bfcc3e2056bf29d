/*
 * Base for a header view: the constructor inflates the layout from setLayoutID, binds ButterKnife
 * fields to that view, then calls initData, so the fields are bound before initData runs. getView
 * returns the inflated view.
 */
package com.caldevia.baseutils.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 支持Header的Holder基类
 */

public abstract class BaseHeaderHolder {

    private Context mContext;
    private View view;

    public BaseHeaderHolder(Context context) {
        mContext = context;
        initView();
        initData();
    }

    //加载头部的View并绑定控件
    private void initView() {
        // Inflated with no parent, so the view is attached nowhere until a caller adds it.
        view = LayoutInflater.from(mContext).inflate(setLayoutID(), null, false);
        ButterKnife.bind(this, view);
    }

    //设置ID
    protected abstract int setLayoutID();

    //处理头部的业务
    protected abstract void initData();

    public View getView() {
        return view;
    }
}
