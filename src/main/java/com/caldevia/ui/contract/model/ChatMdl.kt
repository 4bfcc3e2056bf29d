/*
 * Holds two chat-screen calls: one posts a loveUserId to "userSns/udpateChatTime", the other posts
 * an empty body to "vip/give" and passes an Int to its callback.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import java.util.HashMap

class ChatMdl : BaseApi() {
    fun udpateChatTime(mProgress: Dialog, loveUserId: Int, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        map["loveUserId"] = loveUserId

        return postBody(mProgress, "userSns/udpateChatTime", map, callback)
    }

    fun getGiftVip(mProgress: Dialog, callback: SimpleCallback<Int>): NetRequest {
        val map = HashMap<String, Any>()

        return postBody(mProgress, "vip/give", map, callback)
    }
}
