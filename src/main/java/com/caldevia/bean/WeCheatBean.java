/*
 * Carries a prepaid order as plain strings, timestamp included, read only through getters. No
 * constructor or setter here assigns any field. out_trade_no keeps its snake_case name, and its
 * getter mirrors it.
 */
package com.caldevia.bean;

/**
 * 微信支付的预支付订单
 */
public class WeCheatBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String out_trade_no;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
