/*
 * Drives membership purchase in three steps: it loads the VIP configuration list, starts a payment
 * through one of two payment types, and reports a finished payment back by its outer order id.
 * Both payment methods build the same body for pay/payment and differ only in the payType value,
 * so any new field must be added to both.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.VipConfigBean

/**
 * 描述普通用户购买会员
 */
class PayDialogMdl : BaseApi() {

    /**
     * 获取会员配置列表
     */
    fun getVipConfigList(
        mProgress: Dialog,
        callback: SimpleCallback<List<VipConfigBean>>
    ): NetRequest {
        return postBody(mProgress, "vip/config", HashMap(), callback)
    }

    /**
     * 支付宝支付
     */
    fun aliPay(
        mProgress: Dialog?,
        mobile:String,
        itemType:String,
        itemId:Int,money:String,
        couponInfoId: Int?,
        callback: SimpleCallback<String>
    ): NetRequest {
        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        map["payType"] = "ALIPAY"
        map["itemType"] = itemType
        map["itemId"] = itemId
        map["money"] = money
        // The coupon id is sent only when it is present and positive. For example, null, 0 or -1
        // leave it out, while 5 adds couponInfoId=5.
        if (couponInfoId != null && couponInfoId> 0){
            map["couponInfoId"] = couponInfoId
        }
        return postBody(mProgress, "pay/payment", map, callback)
    }

    /**
     * 微信支付
     */
    fun wxPay(
        mProgress: Dialog?,
        mobile:String,
        itemType:String,
        itemId:Int,
        money:String,
        couponInfoId: Int?,
        callback: SimpleCallback<String>
    ): NetRequest {
        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        // The body is the same as in aliPay except for payType, so keep both builders in step.
        map["payType"] = "WECHAT"
        map["itemType"] = itemType
        map["itemId"] = itemId
        map["money"] = money
        if (couponInfoId != null && couponInfoId> 0){
            map["couponInfoId"] = couponInfoId
        }
        return postBody(mProgress, "pay/payment", map, callback)
    }

    /**
     * 支付结果通知
     * {"outOrderId":""}
     */
    fun payNotify(
        mProgress: Dialog?,
        outOrderId: String,
        callback: SimpleCallback<Boolean>
    ): NetRequest {
        val map = HashMap<String, Any>()
        // The outer order id is the only field.
        map["outOrderId"] = outOrderId
        return postBody(mProgress, "pay/payNotify", map, callback)
    }
}
