/*
 * Serves the activity list screen: the list call forwards the caller's map unchanged, while like
 * and unlike build a one-entry body keyed by contentId and post to the same "commonPraise"
 * endpoints as ActivityDetailMdl.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.ActivityListBean
import java.util.HashMap

class ActivityFragmentMdl : BaseApi() {
    /**
     * The map is typed Map<String, Any?>, so entries may hold null values; this method forwards
     * them as given.
     */
    fun getActivityList(mProgress: Dialog, map: Map<String, Any?>, callback: SimpleCallback<ActivityListBean>): NetRequest {
        return postBody(mProgress, "activityMoments/list", map, callback)
    }

    fun userPraise(mProgress: Dialog?, contentId: Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["contentId"] = contentId

        return postBody(mProgress, "commonPraise/praise", map, callback)
    }

    fun userCancelPraise(mProgress: Dialog?, contentId: Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["contentId"] = contentId

        return postBody(mProgress, "commonPraise/canclePraise", map, callback)
    }
}
