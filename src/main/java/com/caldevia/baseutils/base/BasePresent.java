/*
 * Holds a presenter's tie to its view and to its network requests. attachView stores the view
 * weakly and prepares the request list, and addRequest records each NetRequest. detachView, also
 * reached through onDestory, cancels all recorded requests and drops both the list and the view.
 * getV returns the view, or null once it is detached or collected. mIsFront follows onStart and
 * onStop.
 */
package com.caldevia.baseutils.base;

import android.content.Context;

import com.caldevia.baseutils.net.NetRequest;
import com.caldevia.baseutils.utils.EmptyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 现在只考虑activity fragemnt+ present。dialog不做考虑
 */

public abstract class BasePresent<T extends IView> {
    protected boolean mIsFront = false;
    /**
     * Weak, so the presenter does not keep its screen in memory; callers of getV must handle null.
     */
    public WeakReference<IView> mWeekReference;
    protected Context mContext;
    private List<NetRequest> mRequests;

    public void onResume() {
    }

    public void onStart() {
        this.mIsFront = true;
    }

    public void onStop() {
        this.mIsFront = false;
    }

    public void onVisible(boolean visible) {

    }

    public void onCreate() {
    }

    public void onDestory() {
        detachView();
    }

    public void onCreateView() {
    }

    public T getV() {
        T t = null;
        if (mWeekReference != null) {
            t = (T) mWeekReference.get();
        }
        return t;
    }

    public void detachView() {
        cancelRequests();
        if (mRequests != null) {
            mRequests.clear();
            mRequests = null;
        }
        if (mWeekReference != null) {
            mWeekReference.clear();
            mWeekReference = null;
        }
    }

    public void attachView(IView act) {
        this.mWeekReference = new WeakReference<>(act);
        if (mRequests == null) {
            mRequests = new ArrayList<NetRequest>();
        }
        mContext = BaseApplication.getInstance();
    }

    /**
     * Null requests are ignored. The list is created on demand, so requests added before
     * attachView or after detachView are still kept for the next cancel.
     */
    public void addRequest(NetRequest request) {
        if (request != null) {
            if (mRequests == null) {
                mRequests = new ArrayList<NetRequest>();
            }
            mRequests.add(request);
        }
    }

    protected void cancelRequests() {
        if (EmptyUtils.isNotEmpty(mRequests)) {
            for (NetRequest request : mRequests) {
                if (request != null) {
                    request.cancleRequest();
                }
            }
        }
    }

}
