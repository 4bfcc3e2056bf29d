package com.caldevia.huawei.android.hms.agent.common;

import android.app.Activity;

/**
 * Receives both the context activity and the one being destroyed.
 */
public interface IActivityDestroyedCallback {

    /**
     * Called if onDestroy event
     *
     * @param context context
     * @param act     The current Activity when onDestroy event happens.
     */
    void onActivityDestroyed(Activity context, Activity act);

}
