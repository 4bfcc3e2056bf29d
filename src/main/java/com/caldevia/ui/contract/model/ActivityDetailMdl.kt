/*
 * Wraps the server calls behind one activity's detail view: fetching it by id, liking and unliking
 * it, and adding or deleting comments. Each method builds a fresh HashMap body and returns the
 * NetRequest from postBody, so the class keeps no state and calls may come in any order.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.ActivityDetailInfoBean
import java.util.HashMap

class ActivityDetailMdl : BaseApi() {
    fun getActivityDetail(mProgress: Dialog,detailId: Int, callback: SimpleCallback<ActivityDetailInfoBean>): NetRequest {
        val body = HashMap<String, Any>()
        body["id"] = detailId

        return postBody(mProgress, "activityMoments/info", body, callback)
    }

    /**
     * The progress dialog is nullable here, unlike in getActivityDetail, so a like can be posted
     * with no dialog at all.
     */
    fun userPraise(mProgress: Dialog?, contentId: Int, callback: SimpleCallback<String>): NetRequest {
        val body = HashMap<String, Any>()
        body["contentId"] = contentId

        return postBody(mProgress, "commonPraise/praise", body, callback)
    }

    fun userCancelPraise(mProgress: Dialog?, contentId: Int, callback: SimpleCallback<String>): NetRequest {
        val body = HashMap<String, Any>()
        body["contentId"] = contentId

        return postBody(mProgress, "commonPraise/canclePraise", body, callback)
    }

    /**
     * All four values go into the body under their own keys; discussParentUserId is sent next to
     * the moment owner's id, which the add-comment call in DynamicFragmentMdl does not send.
     */
    fun addDiscuss(mProgress: Dialog?, momentsUserId: Int, userMomentsId: Int, discussParentUserId: Int, momentsDiscuss: String, callback: SimpleCallback<String>): NetRequest {
        val body = HashMap<String, Any>()
        body["momentsUserId"] = momentsUserId
        body["userMomentsId"] = userMomentsId
        body["momentsDiscuss"] = momentsDiscuss
        body["discussParentUserId"] = discussParentUserId
        return postBody(mProgress, "commonDiscuss/addDiscuss", body, callback)
    }

    fun deleteDiscuss(mProgress: Dialog?, discussId: Int, callback: SimpleCallback<String>): NetRequest {
        val body = HashMap<String, Any>()
        body["id"] = discussId

        return postBody(mProgress, "commonDiscuss/deleteDiscuss", body, callback)
    }
}
