/*
 * Reports the user's online state with one POST to userInfo/online, without a dialog.
 */
package com.caldevia.ui.contract.model

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi

/**
 * 管理点击用户友情通知在线或离线
 */
class OnlineOrOfflineNotificationMdl : BaseApi() {

    fun noticeOnlineOrOffline(online: Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["online"] = online
        // Passes null as the dialog, and the online Int is the only body field.
        return postBody(null, "userInfo/online", map, callback)
    }

}
