/*
 * Fetches a page of coupons from "coupon/page", using the caller's map as the body.
 */
package com.caldevia.ui.contract.model

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.BaseListBean
import com.caldevia.bean.CouponListBean
import java.util.HashMap

class CouponMdl : BaseApi() {

    fun getCouponList(map: HashMap<String, Any>, callback: SimpleCallback<BaseListBean<CouponListBean>>): NetRequest {
        // Null is passed as the dialog, so no progress dialog is given to postBody for this
        // request.
        return postBody(null, "coupon/page", map, callback)
    }
}
