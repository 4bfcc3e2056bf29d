/*
 * Serializable holder for an Alipay app-pay response, exposing its code, msg and out_trade_no
 * through one nested AliPayInfo.
 */
package com.caldevia.bean;

import java.io.Serializable;

public class AliPayResult implements Serializable {

    private AliPayInfo alipay_trade_app_pay_response;

    public AliPayInfo getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipay_trade_app_pay_response(AliPayInfo alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }



    /**
     * Non-static inner class, so new can only create it through an enclosing AliPayResult
     * instance.
     */
    public class AliPayInfo implements Serializable{
        public String code;
        public String msg;
        public String out_trade_no;
    }

}
