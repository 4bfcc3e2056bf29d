// Stand-in for com.tencent.qcloud.tim.uikit.utils.CustomRiskTipsMessage, the app's own custom IM message
// (risk tips) added to its TUIKit copy: the JSON payload of a custom message, as parsed by Gson.
package com.tencent.qcloud.tim.uikit.utils;

public class CustomRiskTipsMessage {
    public int version;
    public String businessID;
}
