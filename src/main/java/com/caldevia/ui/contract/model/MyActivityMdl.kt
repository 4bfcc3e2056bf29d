/*
 * Requests the user's activity list by handing caller-built parameters to the inherited postBody
 * on the userActivity/list path.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.MyActivityListBean

/**
 * 我的活动
 */
class MyActivityMdl : BaseApi() {

    /**
     * 获取我的活动列表
     */
    fun getActivityList(
        mProgress: Dialog?,
        map: Map<String, Any>,
        callback: SimpleCallback<MyActivityListBean>
    ): NetRequest {
        // The dialog is nullable and is passed through unchanged.
        return postBody(mProgress, "userActivity/list", map, callback)
    }

}
