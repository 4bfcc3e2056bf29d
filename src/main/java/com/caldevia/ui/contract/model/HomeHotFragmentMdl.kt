/*
 * Asks whether new moment messages exist by posting an empty map to one endpoint. The answer
 * reaches the callback as a Boolean, and the dialog may be null.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi

/**
 * description ： 首页
 */
class HomeHotFragmentMdl : BaseApi() {

    /**
     * 获取动态新消息状态
     */
    fun getActivityMomentsMsg(mProgress: Dialog?,  callback: SimpleCallback<Boolean>): NetRequest {
        return postBody(mProgress, "activityMoments/newMsg", HashMap(), callback)
    }

}
