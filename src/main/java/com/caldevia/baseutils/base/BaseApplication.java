/*
 * Sets up an application with multidex and does its one-time setup only in the main process, found
 * by matching the current process name against the package name. In that process it records the
 * main thread id, creates a main-thread Handler, initializes SPF storage and crash reporting,
 * makes sure a stored device id exists, records version code and name, and finally calls
 * initMainProcess. Static getters expose the instance, handler and thread id to the rest of the
 * app.
 */
package com.caldevia.baseutils.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.tencent.bugly.crashreport.CrashReport;
import com.caldevia.baseutils.constant.Config;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.Ld;
import com.caldevia.baseutils.utils.Utils;
import com.caldevia.baseutils.utils.cache.SPF;

import java.util.UUID;

public abstract class BaseApplication extends MultiDexApplication {
    private static Handler handler;
    private static int mainId;
    private static BaseApplication mApp;
    public static int version_code = -1;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext loads the secondary dex files before any other
        // application code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        Ld.i("dms", "processname======" + getCurProcessName(getApplicationContext()));
        Ld.i("dms", "packageName======" + getApplicationInfo().packageName);
        // Other processes skip all of this, so there handler stays null and mainId stays 0, while
        // mApp is still set.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            mainId = android.os.Process.myTid();
            // A Handler built with no looper argument binds to the current thread's looper, which
            // is the main looper here.
            handler = new Handler();
            SPF.init(this);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            // The stored id is made once, from the current milliseconds followed by a random UUID
            // string, and reused afterwards.
            if (EmptyUtils.isEmpty(SPF.getIMEI()))
                SPF.setIMEI(System.currentTimeMillis() + UUID.randomUUID().toString());
            version_code = Utils.getVersionCode(this);
            Config.VERSION_CODE = Utils.getAppVersionName(BaseApplication.this);
            initMainProcess();
        }
    }

    public abstract void initMainProcess();

    /**
     * Scans running processes for the one with this pid; returns null when none matches, which
     * makes the check in onCreate fail and skips main-process setup.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static BaseApplication getInstance() {
        return mApp;
    }

    public abstract void loginExit();

    public static Handler getHandler() {
        return handler;
    }

    public static int getMainId() {
        return mainId;
    }
}
