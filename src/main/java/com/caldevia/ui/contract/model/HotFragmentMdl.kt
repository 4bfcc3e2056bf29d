/*
 * Backs the moments feed: paged lists, message counts, liking users, praising moments, read
 * marking and greetings. Each call is posted through the inherited postBody, and the returned
 * NetRequest is handed back. The list calls take a map from the caller whose values may be null,
 * while the like and praise calls build their own maps. Nothing is stored between calls.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.DynamicListBean
import com.caldevia.bean.DynamicMessageListBean
import com.caldevia.bean.MessageNumberBean

/**
 * description ： 动态
 */
class HotFragmentMdl : BaseApi() {

    /**
     * 获取热门动态列表
     */
    fun getHotMomentsList(mProgress: Dialog, map: Map<String, Any?>, callback: SimpleCallback<DynamicListBean>): NetRequest {
        // This map type allows null values, unlike the Map<String, Any> that sayHi takes.
        return postBody(mProgress,"userMoments/hotMomentslist",map, callback)
    }

    /**
     * 获取消息列表
     */
    fun getMessageList(mProgress: Dialog, map: Map<String, Any?>, callback: SimpleCallback<DynamicMessageListBean>): NetRequest {
        return postBody(mProgress,"userMoments/message",map, callback)
    }


    /**
     * 互动信息列表
     */
    fun getInteractMessageList(mProgress: Dialog, map: Map<String, Any?>, callback: SimpleCallback<DynamicMessageListBean>): NetRequest {
        return postBody(mProgress,"interact/list",map, callback)
    }


    /**
     * 获取消息数量
     */
    fun getMessageNumber(mProgress: Dialog?, callback: SimpleCallback<MessageNumberBean>): NetRequest {
       return  postBody(mProgress,"love/getMsgCount", HashMap(),callback)
    }

    /**
     * 喜欢用户
     */
    fun loveChoose( mProgress: Dialog, loveUserId:Int, callback: SimpleCallback<Int>): NetRequest {
        // loveChoose reports an Int result while cancelLoveChoose reports a String, so callers
        // handle the two callbacks differently.
        val map = HashMap<String, Any>()
        map["loveUserId"] = loveUserId
        return postBody(mProgress,"love/choose",map, callback)
    }

    /**
     * 取消喜欢用户
     */
    fun cancelLoveChoose( mProgress: Dialog, loveUserId:Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["loveUserId"] = loveUserId
        return postBody(mProgress,"love/cancelChoose",map, callback)
    }
    /**
     * 点赞用户
     */
    fun userPraise( mProgress: Dialog?, momentsId:Int,  praiseUserId:Int ,callback: SimpleCallback<String>): NetRequest {
        // Sends the same keys to the same path as userPraise in DynamicsDetailMdl.
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        map["praiseUserId"] = praiseUserId
        return postBody(mProgress,"userPraise/praise",map, callback)
    }

    /**
     * 取消点赞用户
     */
    fun userCancelPraise( mProgress: Dialog?, momentsId:Int, praiseUserId:Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        map["praiseUserId"] = praiseUserId
        return postBody(mProgress,"userPraise/cancelPraise",map, callback)
    }


    /**
     * 消息已读
     */
    fun messageRead(mProgress: Dialog?, callback: SimpleCallback<String>): NetRequest {
        // No id is sent, so the request names no particular moment or message.
        return  postBody(mProgress,"userMoments/readMsg", HashMap(), callback)
    }


    /**
     * 打招呼
     */
    fun sayHi( mProgress: Dialog?, map : Map<String,Any>, callback: SimpleCallback<Any>): NetRequest{
        // The greeting fields are supplied whole by the caller, and this method adds nothing to
        // the map.
        return postBody(mProgress,"userInfo/sayhi",map, callback)
    }

}
