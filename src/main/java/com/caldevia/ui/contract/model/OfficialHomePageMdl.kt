/*
 * Fetches data for an official home page through two POST requests: an activity or article list,
 * and the page's photos. Both forward the caller's parameter map untouched to postBody and return
 * its NetRequest.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.ActivityListBean
import com.caldevia.bean.OfficialHomePageBean

/**
 * 描述管理官方动态的模型
 */
class OfficialHomePageMdl : BaseApi() {

    /**
     * 获取官方动态列表
     */
    fun getActivityOrArticleList(
        mProgress: Dialog,
        map: Map<String, Any>,
        callback: SimpleCallback<ActivityListBean>
    ): NetRequest {
        return postBody(mProgress, "activityInfo/list", map, callback)
    }

    /**
     * 获取官方主页的照片
     */
    fun getOfficialHomePagePhoto(
        mProgress: Dialog,
        map: Map<String, Any>,
        callback: SimpleCallback<OfficialHomePageBean>
    ): NetRequest {
        // Which photos come back depends only on the caller's map, since nothing is added here.
        return postBody(
            mProgress, "userInfo/photo",
            map, callback
        )
    }
}
