/*
 * Wraps the POST requests used by the profile screen, and each returns the NetRequest from the
 * inherited postBody. Most send an empty HashMap body. Only the ad query and the online notice add
 * a single field, and the online notice passes null instead of a dialog.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.AdBean
import com.caldevia.bean.ShareInfoBean
import com.caldevia.bean.UserInfo

/**
 * 管理"我的"界面数据
 */
class MyFragmentMdl : BaseApi() {

    /**
     * 获取我的界面数据
     */
    fun getMyFragmentInfo(
        mProgress: Dialog,
        callback: SimpleCallback<UserInfo>
    ): NetRequest {
        // A fresh empty HashMap is sent, so the request carries no parameters.
        return postBody(mProgress, "userInfo/me", HashMap(), callback)
    }

    /**
     * 获取分享链接
     */
    fun getShareInfo(
        mProgress: Dialog,
        callback: SimpleCallback<ShareInfoBean>
    ): NetRequest {
        return postBody(mProgress, "system/share", HashMap(), callback)
    }


    fun loginLog(
        mProgress: Dialog,
        callback: SimpleCallback<Any>
    ): NetRequest {
        return postBody(mProgress, "userInfo/loginLog", HashMap(), callback)
    }

    /**
     * 获取广告
     * @return adBean
     */
    fun adQuery(
        mProgress: Dialog?,
        adType: String,
        callback: SimpleCallback<AdBean>
    ): NetRequest {
        val map = HashMap<String, Any>()
        map["adType"] = adType
        return postBody(mProgress, "ad/query", map, callback)
    }

    /**
     * Takes no dialog and passes null to postBody; OnlineOrOfflineNotificationMdl builds the same
     * request.
     */
    fun noticeOnlineOrOffline(online: Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["online"] = online
        return postBody(null, "userInfo/online", map, callback)
    }

    fun refundCancel(mProgress: Dialog?, callback: SimpleCallback<Any>): NetRequest {
        return postBody(mProgress, "pay/refundCancel", HashMap(), callback)
    }

}
