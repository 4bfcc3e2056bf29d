/*
 * Forwards its own lifecycle calls to the presenter. It merges three signals into one visibility
 * flag: resume state, the pager's user-visible hint, and hidden state from show/hide transactions.
 * dispatchVisible is the only place that flag changes, so onVisible fires only on real transitions
 * and only once the view exists. onDestroyView tears down the presenter and the bindings and
 * resets the flags, so a recreated view runs initDataDelay again.
 */
package com.caldevia.baseutils.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldevia.baseutils.dialog.LoadingDialog;

/**
 * fragment基类: the fragment twin of BaseActivity. The view is inflated from layoutViewId(), handed to
 * expandView, then the presenter is made and init runs. Each time the fragment is shown to the user
 * (resumed, its page selected, not hidden) onVisible(true) runs, after initDataDelay() the first time;
 * onVisible(false) when it is no longer shown.
 */
public abstract class BaseFragment<T extends BasePresent> extends Fragment implements IView {
    /**
     * Null before onViewCreated, after onDestroyView, and whenever newP returns null; this is why
     * every presenter call is null-checked.
     */
    private T mPresent;
    private View mRootView;
    private Unbinder mUnbinder;
    protected LoadingDialog loadingDialog;
    /**
     * isViewCreated gates visibility events, isFirstVisible decides when initDataDelay runs, and
     * isShown holds the last visibility that was dispatched.
     */
    private boolean isViewCreated = false;
    private boolean isFirstVisible = true;
    private boolean isShown = false;

    @LayoutRes
    protected abstract int layoutViewId();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 布局加载后, before the presenter and init
     */
    protected void expandView(View root) {
    }

    /**
     * 第一次显示时加载数据
     */
    protected void initDataDelay() {
    }

    /**
     * 显示/隐藏
     */
    public void onVisible(boolean isVisible) {
        if (mPresent != null) {
            mPresent.onVisible(isVisible);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutViewId(), container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // expandView runs before the presenter is made, so subclass views are ready when
        // presenter.onCreate and init run.
        expandView(view);
        // newP's result is cast to T without a check.
        mPresent = (T) newP();
        if (mPresent != null) {
            mPresent.attachView(this);
            mPresent.onCreate();
            mPresent.onCreateView();
        }
        init(savedInstanceState);
        // Set last, so no visibility event and no initDataDelay can run before init has finished.
        isViewCreated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresent != null)
            mPresent.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresent != null)
            mPresent.onResume();
        // Both the hint and the hidden state must allow display. A pager's off-screen page resumes
        // with hint false and dispatches nothing until setUserVisibleHint(true).
        dispatchVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports hidden; the next onResume works out visibility again.
        dispatchVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresent != null)
            mPresent.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored; onResume reads it later.
        if (isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    private void dispatchVisible(boolean visible) {
        // Repeated values are dropped. If onResume and then setUserVisibleHint(true) both give
        // true, the second call returns here.
        if (!isViewCreated || isShown == visible) {
            return;
        }
        isShown = visible;
        // The first time the fragment is shown, initDataDelay runs before onVisible(true).
        if (visible && isFirstVisible) {
            isFirstVisible = false;
            initDataDelay();
        }
        onVisible(visible);
    }

    @Override
    public void onDestroyView() {
        // Any loading dialog is dismissed before the presenter and the views are released.
        hideDialog();
        if (mPresent != null) {
            mPresent.onDestory();
            mPresent = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // These resets make a view recreated from the back stack behave like the first one.
        isViewCreated = false;
        isFirstVisible = true;
        isShown = false;
        super.onDestroyView();
    }

    public T getP() {
        return mPresent;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        // Works only after onCreateView has set mRootView.
        return mRootView.findViewById(id);
    }

    @Override
    public void showDialog() {
        getProgressDialog().show();
    }

    @Override
    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Dialog getProgressDialog() {
        // The dialog is created on first use and reused afterwards; getActivity must be non-null
        // at that time.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        return loadingDialog;
    }

    @Override
    public Activity getAct() {
        return getActivity();
    }
}
