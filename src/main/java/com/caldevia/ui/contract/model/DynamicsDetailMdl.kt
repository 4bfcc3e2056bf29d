/*
 * Builds the requests for one moment's detail screen: loading it, liking and unliking it, adding
 * and deleting comments, and removing it. Each method fills a fresh HashMap with the keys its
 * endpoint expects. It then passes the path, map, dialog and typed callback to the inherited
 * postBody and returns its NetRequest to the caller. No state is kept between calls, so they can
 * run in any order.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.DynamicsDetailInfoBean

/**
 * description ： 动态详情
 */
class DynamicsDetailMdl : BaseApi() {

    /**
     * 动态详情信息
     */
    fun getDynamicsDetail(mProgress: Dialog, dynamicsId: Int, callback: SimpleCallback<DynamicsDetailInfoBean>): NetRequest {
        // The moment id is sent under "id" here, while removeDynamic sends the same kind of id as
        // "momentsId", so each key must match its own endpoint.
        val map = HashMap<String, Any>()
        map["id"] = dynamicsId
        return postBody(mProgress,"userMoments/info",map, callback)
    }

    /**
     * 点赞用户
     */
    fun userPraise(mProgress: Dialog?, momentsId:Int,  praiseUserId:Int ,callback: SimpleCallback<String>): NetRequest {
        // Unlike getDynamicsDetail, this method and the ones below accept a null dialog.
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        map["praiseUserId"] = praiseUserId
        return postBody(mProgress,"userPraise/praise",map, callback)
    }

    /**
     * 取消点赞用户
     */
    fun userCancelPraise(mProgress: Dialog?,momentsId:Int, praiseUserId:Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        map["praiseUserId"] = praiseUserId
        return postBody(mProgress,"userPraise/cancelPraise",map, callback)
    }


    /**
     * 添加评论
     */
    fun addDiscuss(mProgress: Dialog?, momentsUserId:Int, userMomentsId:Int , discussParentUserId:Int , momentsDiscuss:String, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsUserId"] = momentsUserId
        map["userMomentsId"] = userMomentsId
        map["momentsDiscuss"] = momentsDiscuss
        // HashMap keeps no insertion order, so the order of these puts has no effect on the map.
        map["discussParentUserId"] = discussParentUserId

        return postBody(mProgress,"userMoments/addDiscuss",map, callback)
    }

    /**
     * 删除动态
     */
    fun removeDynamic( mProgress: Dialog?, momentsId:Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        return postBody(mProgress,"userMoments/remove",map, callback)
    }

    /**
     * 删除评论
     */
    fun deleteDiscuss(mProgress: Dialog?, discussId:Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["id"] = discussId
        return postBody(mProgress,"userMoments/deleteDiscuss",map, callback)
    }

}
