/*
 * Base activity. onCreate sets up the status bar, builds the content through setView, binds views
 * with ButterKnife and registers with EventBus, and only then calls the subclass's init. onDestroy
 * dismisses the loading dialog, unbinds and unregisters. setView wraps the layout in a
 * BaseTitleLayout only when addTitle returns true, and a tap on its left icon finishes the
 * activity. getResources resets the configuration on every call, which keeps the font scale at its
 * default. An AppExit event finishes each registered instance.
 */
package com.caldevia.baseutils.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.umeng.message.PushAgent;
import com.caldevia.baseutils.R;
import com.caldevia.baseutils.dialog.LoadingDialog;
import com.caldevia.baseutils.event.AppExit;
import com.caldevia.baseutils.utils.ResourcesUtils;
import com.caldevia.baseutils.utils.StatusSetUtil;
import com.caldevia.baseutils.utils.ToastUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity基类
 */

public abstract class BsActivity extends RxFragmentActivity implements IView, View.OnClickListener {
    /**
     * True between onResume and onPause.
     */
    protected boolean mIsFront = false;
    protected Context mContext = this;
    protected LoadingDialog loadingDialog;
    protected BaseTitleLayout mBaseTitleLayout;
    private Unbinder mUnbinder;

    /**
     * 提供布局
     */
    @LayoutRes
    protected abstract int layoutViewId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mContext == this) {
            super.onCreate(savedInstanceState);
            PushAgent.getInstance(this).onAppStart();
            StatusSetUtil.StatusBarLightMode(this);
            StatusSetUtil.setStatusBarColor(this, R.color.white);
            setView();
            this.getWindow().getDecorView().setBackgroundColor(ResourcesUtils.getColor(setBackgroundColor()));
            // Binding comes after setView so the views ButterKnife looks up already exist; init
            // runs last so subclasses can use bound views and receive events.
            mUnbinder = ButterKnife.bind(this);
            EventBus.getDefault().register(this);
            init(savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers getResources, which overwrites it with the default
        // configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults gives a font scale of 1, so text size ignores the system font setting;
        // this runs each time resources are requested.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected int setBackgroundColor() {
        return R.color.white;
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    /**
     * 是不是把标题带进去
     *
     * @param titleLayout
     */
    protected boolean addTitle(BaseTitleLayout titleLayout) {
        return false;
    }


    protected void setView() {
        // The title layout is built in every case. addTitle may customise it and decides whether
        // it is used; otherwise it is dropped and the plain layout is set directly.
        mBaseTitleLayout = new BaseTitleLayout(BsActivity.this, layoutViewId());
        //判断有些页面是否让标题头进去

        if (addTitle(mBaseTitleLayout)) {
            setContentView(mBaseTitleLayout);
        } else {
            // With a zero id no content view is set; mBaseTitleLayout is null in both of these
            // branches.
            if (layoutViewId() != 0) {
                mBaseTitleLayout = null;
                setContentView(layoutViewId());
            } else {
                mBaseTitleLayout = null;
            }
        }
        if (mBaseTitleLayout != null) {
            mBaseTitleLayout.iv_title_left.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        //有左边按钮图片才执行 , 否则不执行
        if (v.getId() == R.id.iv_title_left && mBaseTitleLayout.iv_title_left.getDrawable() != null) {
            finish();
        }
    }

    public void startAct(Class clz, Serializable serializable) {
        Intent intent = new Intent(this, clz);
        if (serializable != null) {
            // The started activity reads the object under the key "data"; a null object starts it
            // with no extra.
            intent.putExtra("data", serializable);
        }
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mIsFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mIsFront = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showMsg(String msg) {
        ToastUtils.toastShort(msg);
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        loadingDialog = null;
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showDialog() {
        // Creates the dialog on first use, so showDialog works before any other dialog call.
        getProgressDialog();
        loadingDialog.show();
    }

    @Override
    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Dialog getProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    public int getResourceColor(int color) {
        return ContextCompat.getColor(this, color);
    }

    @Override
    public Activity getAct() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitApp(AppExit o) {
        finish();
    }
}
