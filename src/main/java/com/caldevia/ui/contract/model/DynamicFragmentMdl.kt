/*
 * Serves the friends' moments feed: the list call and sayHi forward the caller's map as given,
 * while like, unlike and comment build their own maps. Likes here use the "userPraise" endpoints
 * keyed by momentsId and praiseUserId, not the contentId-keyed "commonPraise" ones in the activity
 * models. No state is kept between calls.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.DynamicListBean
import java.util.HashMap

class DynamicFragmentMdl : BaseApi() {

    fun getFriendsMomentsList(mProgress: Dialog, map: Map<String, Any?>, callback: SimpleCallback<DynamicListBean>): NetRequest {
        return postBody(mProgress, "userMoments/friendMomentslist", map, callback)
    }

    fun userPraise(mProgress: Dialog?, momentsId: Int, praiseUserId: Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        map["praiseUserId"] = praiseUserId

        return postBody(mProgress, "userPraise/praise", map, callback)
    }

    fun userCancelPraise(mProgress: Dialog?, momentsId: Int, praiseUserId: Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        map["praiseUserId"] = praiseUserId

        return postBody(mProgress, "userPraise/cancelPraise", map, callback)
    }

    /**
     * Unlike ActivityDetailMdl.addDiscuss, no parent user id is sent, and the endpoint is
     * "userMoments/addDiscuss".
     */
    fun addDiscuss(mProgress: Dialog?, momentsUserId: Int, userMomentsId: Int, momentsDiscuss: String, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsUserId"] = momentsUserId
        map["userMomentsId"] = userMomentsId
        map["momentsDiscuss"] = momentsDiscuss

        return postBody(mProgress, "userMoments/addDiscuss", map, callback)
    }

    /**
     * The callback is typed SimpleCallback<Any>, so the result is not narrowed to a bean.
     */
    fun sayHi(mProgress: Dialog?, map: Map<String, Any>, callback: SimpleCallback<Any>): NetRequest {
        return postBody(mProgress, "userInfo/sayhi", map, callback)
    }
}
