/*
 * Requests the order list by posting a caller-built HashMap to order/list and returning postBody's
 * NetRequest.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.OrderListBean

/**
 * 订单界面
 */
class OrderActivityMdl : BaseApi() {

    /**
     * 获取订单列表
     */
    fun getOrderList(
        mProgress: Dialog,
        map: HashMap<String, Any>,
        callback: SimpleCallback<OrderListBean>
    ): NetRequest {
        // Every parameter comes from the caller's map; none is added here.
        return postBody(mProgress, "order/list", map, callback)
    }
}
