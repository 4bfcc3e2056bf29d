package com.caldevia.huawei.android.hms.agent.common;

import android.app.Activity;

/**
 * Listener notified with the activity whose onResume is happening now.
 */
public interface IActivityResumeCallback {
	/**
	 * Called if onResume event
	 * 
	 * @param act
	 *            The current Activity when onResume event happens.
	 */
	public void onActivityResume(Activity act);
}
