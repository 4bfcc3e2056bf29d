package com.caldevia.util;

/**
 * function:   各推送服务申请的 AppId 与 appKey 等属于私钥，用于集成 SDK 时验证身份
 */

public class PrivateConstants {

    /* 在 Bugly 申请的 appId  */
    public final static String BUGLY_APPID = "";

    /* 在 FCM 申请的 buzId  */
    public final static long    GOOGLE_FCM_PUSH_BUZID    = 0;

    ///////////////////////////////////////////////////////////////////////////
    // 小米推送
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 在 XM PushService 申请的 appId
     */
    public final static String  XM_PUSH_APPID  = "YOUR_XM_PUSH_APPID";

    /**
     * 在 XM PushService 申请的 appKey
     */
    public final static String  XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";

    /**
     * 在 XM PushService 申请的 buzId
     */
    public final static long    XM_PUSH_BUZID  = 12722;

    ///////////////////////////////////////////////////////////////////////////
    // END 小米推送
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // 华为推送
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 在 HuaWei PushService 申请的 appId
     */
    public final static String  HW_PUSH_APPID  = "";

    /**
     * 在 HuaWei PushService 申请的 buzId
     */
    public final static long    HW_PUSH_BUZID  = 12626;

    ///////////////////////////////////////////////////////////////////////////
    // END 华为推送
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // 魅族推送
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 在 Mz PushService 申请的 appId
     */
    public final static String  MZ_PUSH_APPID  = "";

    /**
     * 在 Mz PushService 申请的 appKey
     */
    public final static String  MZ_PUSH_APPKEY = "";

    /**
     * 在 Mz PushService 申请的 buzId
     */
    public final static long    MZ_PUSH_BUZID  = 0;

    ///////////////////////////////////////////////////////////////////////////
    // END 魅族推送
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // VIVO 推送
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 在 VIVO PushService 申请的 appId
     */
    public final static String  VIVO_PUSH_APPID  = "YOUR_VIVO_PUSH_APPID";

    /**
     * 在 VIVO PushService 申请的 appKey
     */
    public final static String  VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";

    /**
     * 在 VIVO PushService 申请的 buzId
     */
    public final static long    VIVO_PUSH_BUZID  = 12630;

    ///////////////////////////////////////////////////////////////////////////
    // END VIVO推送
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // OPPO 推送
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 在 OPPO PushService 申请的 appId
     */
    public final static String  OPPO_PUSH_APPID  = "YOUR_OPPO_PUSH_APPID";

    /**
     * 在 OPPO PushService 申请的 appKey
     */
    public final static String  OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";

    /**
     * 在 OPPO PushService 申请的 appSecret
     */
    public final static String  OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";

    /**
     * 在 OPPO PushService 申请的 buzId
     */
    public final static long    OPPO_PUSH_BUZID  = 12627;

    ///////////////////////////////////////////////////////////////////////////
    // END OPPO推送
    ///////////////////////////////////////////////////////////////////////////
}
