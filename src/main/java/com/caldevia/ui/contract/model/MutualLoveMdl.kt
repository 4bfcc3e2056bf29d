/*
 * Sends two POST requests through the inherited postBody: one fetches the liked list with
 * caller-built parameters, and the other marks messages as read. Each returns the NetRequest from
 * postBody unchanged.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.PraiseListBean

/**
 * 管理互相喜欢列表数据
 */
class MutualLoveMdl : BaseApi() {

    /**
     * 获取收到赞的列表
     */
    fun getLoveList(
        mProgress: Dialog,
        map: Map<String, Any>,
        callback: SimpleCallback<PraiseListBean>
    ): NetRequest {
        return postBody(mProgress, "love/getLoveList", map, callback)
    }

    /**
     * 将列表中的消息显示"已阅读"
     */
    fun readMsg(
        mProgress: Dialog,
        type: String,
        callback: SimpleCallback<String>
    ): NetRequest {
        val map = HashMap<String, Any>()
        // The type value is the only body field, and it is passed through as given.
        map["type"] = type
        return postBody(mProgress, "love/readMsg", map, callback)
    }

}
