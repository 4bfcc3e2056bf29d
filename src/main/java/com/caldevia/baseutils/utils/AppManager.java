/*
 * Keeps one process-wide stack of activities that callers add and remove; finishAllActivity
 * finishes each one still listed and then empties the stack.
 */
package com.caldevia.baseutils.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * Holds strong references until removeActivity or finishAllActivity drops them.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        // finish() only schedules destruction, so the stack is emptied here instead of waiting for
        // later removeActivity calls.
        activityStack.clear();
    }
}
