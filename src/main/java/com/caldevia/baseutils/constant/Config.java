/*
 * Holds app-wide configuration: fixed constants such as the crash app id, the APK file name and
 * the ANDROID source tag, plus a few mutable statics.
 */
package com.caldevia.baseutils.constant;

/**
 * 配置
 **/
public class Config {
    /**
     * app_id
     */
    public static final String APP_ID_CRASH = "YOUR_CRASH_APP_ID";
    /**
     * 安装包文件名
     */
    public static final String APK_NAME = "zs.apk";
    /**
     * true：生产环境  false：测试环境
     */
    public static final boolean RELEASE = true;
    /**
     * These four are not final and start as empty or false, so their values come from assignments
     * made elsewhere at runtime.
     */
    public static String VERSION_CODE = "";
    public static boolean isVip = false;
    public static boolean isSVip = false;
    public static String chatUrl = "";
    /**
     * 来源，固定为 ANDROID
     */
    public static final String SOURCE = "ANDROID";
}
