/*
 * Serves the likes tab of messages. Two list calls post empty maps to fetch likes given and likes
 * received, both typed as PraiseListBean. readMsg posts a type string to mark messages read, and
 * every call requires a non-null dialog.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.PraiseListBean

/**
 * description ：消息 点赞列表
 */
class GiveThumbsUpFragmentMdl: BaseApi() {

    /**
     * 我赞过的列表
     */
    fun getMePraiseList(mProgress: Dialog, callback: SimpleCallback<PraiseListBean>): NetRequest{
        val map = HashMap<String, Any>()
        return postBody(mProgress,"userPraise/getMePraiseList",map, callback)
    }

    /**
     * 赞过我的列表
     */
    fun getPraiseMeList(mProgress: Dialog, callback: SimpleCallback<PraiseListBean>): NetRequest{
        val map = HashMap<String, Any>()
        return postBody(mProgress,"userPraise/getPraiseMeList",map, callback)
    }


    /**
     * 设置消息已读
     */
    fun readMsg( mProgress: Dialog,  type: String,callback: SimpleCallback<String>): NetRequest{
        val map = HashMap<String, Any>()
        // The type value is passed through unchecked, so it is up to the caller to send a string
        // the endpoint accepts.
        map["type"] = type
        return postBody(mProgress,"love/readMsg",map, callback)
    }
}
