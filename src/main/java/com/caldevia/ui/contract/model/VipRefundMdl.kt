/*
 * Wraps two VIP refund endpoints as body-posted requests: one computes the refund amount and the
 * other submits the refund. Each returns a NetRequest and reports through the caller's callback.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.VipRefundBean

class VipRefundMdl : BaseApi() {

    /**
     * Vip退款金额计算
     */
    fun vipRefundCompute(mProgress: Dialog?,map: Map<String, Any>,
                            callback: SimpleCallback<VipRefundBean>) : NetRequest{
        // The progress dialog may be null and is passed to postBody unchanged.
        return postBody(mProgress,"pay/refundCompute",map,callback)
    }


    /**
     * Vip退款
     */
    fun vipRefundApply(mProgress: Dialog?,map: Map<String, Any>,
                            callback: SimpleCallback<Any>) : NetRequest{
        return postBody(mProgress,"pay/refundApply",map,callback)
    }


}
