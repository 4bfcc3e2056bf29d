package com.caldevia.huawei.android.hms.agent.common;

import android.app.Activity;

/**
 * Listener notified with the activity whose onPause is happening now.
 */
public interface IActivityPauseCallback {
	/**
	 * Called if onPause event
	 * 
	 * @param act
	 *            The current Activity when onPause event happens.
	 */
	public void onActivityPause(Activity act);
}
