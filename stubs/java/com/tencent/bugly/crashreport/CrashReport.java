/*
 * Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly:crashreport). The served package reports launches and
 * crashes to Bugly's servers from initCrashReport; this machine may send traffic only to itself, so the stand-in
 * keeps the call and reports nowhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
