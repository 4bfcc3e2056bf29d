/*
 * Builds a base screen that wires a presenter, view binding, an event bus subscription and a lazy
 * loading dialog into the activity lifecycle. onCreate runs setup in a fixed order: status bar,
 * content view through setView, window background, ButterKnife binding, EventBus registration,
 * presenter creation through newP with attachView and onCreate, and last the subclass init hook.
 * onStart, onResume and onStop are forwarded to the presenter when one exists, and onDestroy
 * releases the dialog, presenter, bindings and subscription. getResources resets the configuration
 * to defaults on each call so the system font scale does not change text size.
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

public abstract class BaseActivity <T extends BasePresent>extends RxFragmentActivity implements IView, View.OnClickListener {
	protected boolean mIsFront = false;
	/**
	 * Starts as this activity; the whole of onCreate's setup runs only while it still refers to
	 * this activity.
	 */
	protected Context mContext = this;
	private T mPresent;
	protected BaseTitleLayout mBaseTitleLayout;
	protected LoadingDialog loadingDialog;
	private Unbinder mUnbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mContext == this) {
			super.onCreate(savedInstanceState);
			PushAgent.getInstance(this).onAppStart();
			StatusSetUtil.StatusBarLightMode(this);
			StatusSetUtil.setStatusBarColor(this, R.color.white);//把状态栏设置为白色
			// Must run before ButterKnife.bind below, because binding looks up views in the
			// content view that setView installs.
			setView();
			getWindow().getDecorView().setBackgroundColor(ResourcesUtils.getColor(setBackgroundColor()));
			mUnbinder = ButterKnife.bind(this);
			// Registration needs at least one @Subscribe method on this class; exitApp provides
			// it, and onDestroy unregisters.
			EventBus.getDefault().register(this);
			// newP may return null, in which case the presenter hooks here and in the lifecycle
			// methods are skipped.
			mPresent = (T) newP();
			if (mPresent != null) {
				mPresent.attachView(this);
				mPresent.onCreate();
			}
			// Runs last, so subclasses see bound views and an already attached presenter.
			init(savedInstanceState);
		}

	}
	/****************************************修复系统更改字体后UI混乱问题************************************************/

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//非默认值 ，默认值一般为1.0
		if (newConfig.fontScale != 1) {
			// The return value is unused; the call is made for its side effect of resetting the
			// resource configuration to defaults.
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		//字体不随系统大小变化
		Configuration config = new Configuration();
		// setToDefaults puts fontScale back to 1, so text keeps its designed size whatever the
		// system setting is.
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/*******************************************************************************************/
	protected abstract void init(Bundle savedInstanceState);
	@LayoutRes
	protected abstract int layoutViewId();
	protected int setBackgroundColor(){
	    return R.color.white;
    }

	public T getP() {
		return mPresent;
	}

	/**
	 * 添加标题布局 return true 时启用BaseTitleLayout 布局
	 */
	protected boolean addTitle(BaseTitleLayout titleLayout) {
		return false;
	}

	/**
	 * The title layout wraps layoutViewId and is kept only when addTitle returns true; otherwise
	 * the plain layout is set, or no content when the id is 0, and mBaseTitleLayout is null in
	 * both of those cases.
	 */
	protected void setView() {
		mBaseTitleLayout = new BaseTitleLayout(this, layoutViewId());
		if (addTitle(mBaseTitleLayout)) {
			setContentView(mBaseTitleLayout);
		} else if (layoutViewId() != 0) {
			mBaseTitleLayout = null;
			setContentView(layoutViewId());
		} else {
			mBaseTitleLayout = null;
		}
		// The back listener is attached only when the title layout is in use.
		if (mBaseTitleLayout != null) {
			mBaseTitleLayout.iv_title_left.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Finishes only when the left title icon has a drawable, so a title shown without a back
		// icon ignores taps on it.
		if (v.getId() == R.id.iv_title_left && mBaseTitleLayout.iv_title_left.getDrawable() != null) {
			this.finish();
		}
	}

	/**
	 * Passes the object under the extra key "data"; with null, no extra is added and the target
	 * starts with a bare intent.
	 */
	public void startAct(Class clz, Serializable serializable) {
		Intent intent = new Intent(this, clz);
		if (serializable != null) {
			intent.putExtra("data", serializable);
		}
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mPresent != null)
			mPresent.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPresent != null)
			mPresent.onResume();
		// True only between onResume and onPause, so it tells whether this screen is in the
		// foreground.
		mIsFront = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsFront = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mPresent != null)
			mPresent.onStop();
	}

	/*****************************************
	 * 通用方法
	 *****************************************/

	public void showMsg(String message) {
		ToastUtils.toastShort(message);
	}


	@Override
	protected void onDestroy() {
		// The dialog is dismissed before its reference is dropped, and the presenter is told to
		// tear down before it is cleared.
		hideDialog();
		loadingDialog = null;
		if (mPresent != null) {
			(mPresent).onDestory();
			mPresent = null;
		}
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void showDialog() {
		// Creates the dialog lazily on first use, so loadingDialog is never null at the show call.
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

 	public int getResourceColor(int id) {
		return ContextCompat.getColor(this, id);
	}

	@Override
	public Activity getAct() {
		return this;
	}

	/**
	 * Posting an AppExit event on the default bus finishes every registered BaseActivity,
	 * delivered on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void exitApp(AppExit o) {
		finish();
	}
}
