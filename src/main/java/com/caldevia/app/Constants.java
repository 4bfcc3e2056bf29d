package com.caldevia.app;

/**
 * App-wide values set at run time and read by the login and profile screens.
 */
public class Constants {
    /* 闪验 getPhoneInfo 的状态码，1022 表示可以一键登录 */
    public static int getPhoneInfoStatusCode;
    /* 友盟推送的 device token，登录时上传 */
    public static String umToken = "";
    /* 外貌自评分数（0-10）对应的描述 */
    public static String[] scoreContent = {"暂未评分", "相貌平平", "相貌平平", "五官端正", "五官端正",
            "清秀耐看", "清秀耐看", "颜值出众", "颜值出众", "貌美如花", "倾国倾城"};
}
