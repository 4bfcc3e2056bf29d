/*
 * Fetches message counts for the message page with one parameterless POST to love/getMsgCount.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.MessageNumberBean

/**
 * 消息页面
 */
class NotificationMessageMdl : BaseApi() {

    fun getMessageNumber(mProgress: Dialog?, callback: SimpleCallback<MessageNumberBean>)
            : NetRequest {

        // An empty HashMap body is sent, and the dialog may be null.
        return postBody(mProgress, "love/getMsgCount", HashMap(), callback)
    }

}
