/*
 * Stores the signed-in user's session, profile, IM and device identifiers, plus a few one-time UI
 * flags, in ACache through static getter and setter pairs. Each pair reads and writes one public
 * key constant. String values go through putString/getAsString and int values through
 * putInt/getInt. Every accessor calls ACache.getInstance(), the same cache that init hands the
 * Context to. quitLogin reuses the setters to overwrite the account entries, so a later read finds
 * blank or zero values under the same keys.
 */
package com.caldevia.baseutils.utils.cache;

import android.content.Context;

public class SPF {
    /**
     * Public and not final, so any class can reassign it at run time.
     */
    public static int TRUE = 100;

    /**
     * 初始化缓存
     */
    public static void init(Context context){
        // Hands the Context to ACache; all the accessors below reach that cache through
        // ACache.getInstance().
        ACache.init(context);
    }

    /** app是否处于第一次启动状态 */
    public static final String KEY_APP_IS_FIRST_START = "key_app_is_first_start";
    /**
     * The first-start state is kept as a String rather than a boolean, so readers must compare
     * against whatever string the writer stored.
     */
    public static void setKeyAppIsFirstStart(String isFirstStart){
        ACache.getInstance().putString(KEY_APP_IS_FIRST_START, isFirstStart);
    }
    public static String getKeyAppIsFirstStart(){
        return ACache.getInstance().getAsString(KEY_APP_IS_FIRST_START);
    }

    /** 用户ID */
    public static final String KEY_USERID = "userId";
    /**
     * Stored as an int; quitLogin writes 0 here on logout.
     */
    public static void setKeyUserId(int userId){
        ACache.getInstance().putInt(KEY_USERID, userId);
    }
    public static int getKeyUserId(){
        return ACache.getInstance().getInt(KEY_USERID);
    }

    /** 手机号 */
    public static final String KEY_PHONE = "phone";
    /**
     * quitLogin resets this to an empty string.
     */
    public static void setPhone(String phone){
        ACache.getInstance().putString(KEY_PHONE, phone);
    }
    public static String getPhone(){
        return ACache.getInstance().getAsString(KEY_PHONE);
    }

    /** Android OA ID*/
    public static final String KEY_ANDROID_OAID = "androidOAId";
    /**
     * Despite the method names, the value is kept under KEY_ANDROID_OAID.
     */
    public static void setKeyAndroidId(String androidId){
        ACache.getInstance().putString(KEY_ANDROID_OAID, androidId);
    }
    public static String getKeyAndroidId(){
        return ACache.getInstance().getAsString(KEY_ANDROID_OAID);
    }

    /** 设备Imei*/
    public static final String KEY_DEVICE_IMEI = "deviceImei";
    /**
     * KEY_DEVICE_IMEI and KEY_IMEI are separate entries, so a value set here is not returned by
     * getIMEI, and the reverse.
     */
    public static void setKeyDeviceImei(String IMEI){
        ACache.getInstance().putString(KEY_DEVICE_IMEI, IMEI);
    }
    public static String getKeyDeviceImei(){
        return ACache.getInstance().getAsString(KEY_DEVICE_IMEI);
    }
    /** imei*/
    public static final String KEY_IMEI = "IMEI";
    public static void setIMEI(String IMEI){
        ACache.getInstance().putString(KEY_IMEI, IMEI);
    }
    public static String getIMEI(){
        return ACache.getInstance().getAsString(KEY_IMEI);
    }

    /** Session */
    public static final String KEY_SESSION = "sessionKey";
    public static void setKeySession(String session){
        ACache.getInstance().putString(KEY_SESSION, session);
    }
    public static String getKeySession(){
        return ACache.getInstance().getAsString(KEY_SESSION);
    }

    /** 昵称*/
    public static final String KEY_NICKNAME = "nickName";
    public static void setNickName(String nickName){
        ACache.getInstance().putString(KEY_NICKNAME, nickName);
    }
    /**
     * Reads KEY_NICKNAME, the entry that setNickName writes.
     */
    public static String getKeyNickname(){
        return ACache.getInstance().getAsString(KEY_NICKNAME);
    }

    /** 性别*/
    public static final String KEY_SEX = "sex";
    /**
     * Sex is stored as an int, and quitLogin leaves it in place.
     */
    public static void setKeySex(int sex){
        ACache.getInstance().putInt(KEY_SEX, sex);
    }
    public static int getKeySex(){
        return ACache.getInstance().getInt(KEY_SEX);
    }

    /** 用户名称*/
    public static final String KEY_USERNAME = "userName";
    /**
     * The parameter is named nickName, but the value goes to KEY_USERNAME, which is a separate
     * entry from KEY_NICKNAME.
     */
    public static void setKeyUserName(String nickName){
        ACache.getInstance().putString(KEY_USERNAME, nickName);
    }
    public static String getUserName(){
        return ACache.getInstance().getAsString(KEY_USERNAME);
    }

    /** 关于我*/
    public static final String KEY_ABOUTME = "aboutMe";
    public static void setKeyAboutme(String aboutme){
        ACache.getInstance().putString(KEY_ABOUTME, aboutme);
    }
    public static String getKeyAboutme(){
        return ACache.getInstance().getAsString(KEY_ABOUTME);
    }

    /** 用户头像地址*/
    public static final String KEY_HEADURL = "headUrl";
    public static void setKeyHeadurl(String url){
        ACache.getInstance().putString(KEY_HEADURL, url);
    }
    public static String getKeyHeadUrl(){
        return ACache.getInstance().getAsString(KEY_HEADURL);
    }

    /** im id*/
    public static final String KEY_IMUSERNAME = "imUserName";
    /**
     * The IM name and signature are stored as two separate entries, and quitLogin resets both.
     */
    public static void setKeyImusername(String imusername){
        ACache.getInstance().putString(KEY_IMUSERNAME, imusername);
    }
    public static String getKeyImusername(){
        return ACache.getInstance().getAsString(KEY_IMUSERNAME);
    }

    /** im 签名*/
    public static final String KEY_IMUSERSIG = "imUserSig";
    public static void setKeyImusersig(String imusersig){
        ACache.getInstance().putString(KEY_IMUSERSIG, imusersig);
    }
    public static String getKeyImusersig(){
        return ACache.getInstance().getAsString(KEY_IMUSERSIG);
    }

    // 下面是一些业务专属缓存

    /** 时间*/
    public static final String KEY_TIME = "time";
    /**
     * Kept as a raw String; no parsing or format check happens here.
     */
    public static void setKeyTime(String time){
        ACache.getInstance().putString(KEY_TIME, time);
    }
    public static String getKeyTime(){
        return ACache.getInstance().getAsString(KEY_TIME);
    }

    /** 第一次进动态*/
    public static final String KEY_SHOWFIRSTDYNAMIC = "showFirstDynamic";
    public static void setKeyShowfirstdynamic(String isFirst){
        ACache.getInstance().putString(KEY_SHOWFIRSTDYNAMIC, isFirst);
    }
    public static String getKeyShowfirstdynamic(){
        return ACache.getInstance().getAsString(KEY_SHOWFIRSTDYNAMIC);
    }

    /** 第一次进聊天的安全提示*/
    public static final String KEY_SHOWFIRSTCHATSAFETYTIPS = "showFirstChatSafetyTips";
    public static void setKeyShowfirstchatsafetytips(String isFirst){
        ACache.getInstance().putString(KEY_SHOWFIRSTCHATSAFETYTIPS, isFirst);
    }
    public static String getKeyShowfirstchatsafetytips(){
        return ACache.getInstance().getAsString(KEY_SHOWFIRSTCHATSAFETYTIPS);
    }

    /** 首次填写昵称 */
    public static final String KEY_FIRST_NICKNAME = "first_nickname";
    public static void setKeyFirstNickname(String isFirstNickName){
        ACache.getInstance().putString(KEY_FIRST_NICKNAME, isFirstNickName);
    }
    public static String getKeyFirstNickname(){
        return ACache.getInstance().getAsString(KEY_FIRST_NICKNAME);
    }

    /** 一对一聊天提示 */
    public static final String KEY_SHOW_ONE_ON_ONE_TIPS = "show_one_on_one_tips";
    /**
     * Unlike the other first-time flags, this one is stored as an int.
     */
    public static void setKeyShowOneOnOneTips(int isShow){
        ACache.getInstance().putInt(KEY_SHOW_ONE_ON_ONE_TIPS, isShow);
    }
    public static int getKeyShowOneOnOneTips(){
        return ACache.getInstance().getInt(KEY_SHOW_ONE_ON_ONE_TIPS);
    }

    /**退出登录 清空记忆*/
    public static void quitLogin(){
        // Calls the public setters, so each reset lands under the same key its getter reads; nine
        // entries are reset in all.
        SPF.setKeySession("");
        SPF.setKeyUserId(0);
        SPF.setPhone("");

        // Device IDs, IMEI, sex, time and the first-time and tip flags are not reset, so they
        // survive a logout.
        SPF.setKeyUserName("");
        SPF.setNickName("");
        SPF.setKeyHeadurl("");
        SPF.setKeyAboutme("");
        SPF.setKeyImusername("");
        SPF.setKeyImusersig("");
    }

}
