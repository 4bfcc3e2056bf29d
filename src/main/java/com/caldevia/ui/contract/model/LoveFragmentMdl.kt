/*
 * Groups the requests behind the love lists: two list reads, a cancel, a read mark and a VIP
 * grant. Each one posts a map through postBody and returns its NetRequest. Only getLoveMeList
 * takes a map built by the caller; the others build their own map or send an empty one.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.LoveListBean

class LoveFragmentMdl: BaseApi() {
    //感兴趣/还想说
    fun getLoveMeList(mProgress: Dialog, map: Map<String, Any>,callback: SimpleCallback<LoveListBean>): NetRequest {
        return postBody(mProgress, "love/getLoveMeList", map,callback)
    }
    //喜欢/连线/匹配
    fun getMeLoveList(mProgress: Dialog, callback: SimpleCallback<LoveListBean>): NetRequest {
        // Takes no parameters, unlike getLoveMeList, although both return LoveListBean.
        return postBody(mProgress, "love/getMeLoveList", HashMap(), callback)
    }
    //取消匹配
    fun cancelLoveChoose(mProgress: Dialog, loveUserId:Int, callback: SimpleCallback<String>): NetRequest {
        val paramsMap = java.util.HashMap<String, Any>()
        paramsMap["loveUserId"] = loveUserId
        return postBody(mProgress, "love/cancelChoose", paramsMap, callback)
    }

    //已读消息
    fun readMsg(mProgress: Dialog, type:String, callback: SimpleCallback<String>): NetRequest {
        val paramsMap = java.util.HashMap<String, Any>()
        paramsMap["type"] = type
        return postBody(mProgress, "love/readMsg", paramsMap, callback)
    }
    //赠送vip
    fun getGiftVip(mProgress: Dialog, callback: SimpleCallback<Int>): NetRequest {
        // Uses the same endpoint and signature as MainMdl.getGiftVip; the Int result comes back
        // through the callback.
        return postBody(mProgress, "vip/give", HashMap(), callback)
    }
}
