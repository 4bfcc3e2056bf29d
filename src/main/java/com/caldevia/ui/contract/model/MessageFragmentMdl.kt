/*
 * Wraps requests for the conversation list, the unread count, last-chat time, deleting a
 * conversation, system notices and an ad lookup. Three of these methods pass null for the dialog,
 * and lastChatAt calls the same path as MainMdl.lastChatAt.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.AdBean
import com.caldevia.bean.ChatListBean
import com.caldevia.bean.MessageNumberBean
import com.caldevia.bean.SystemMessageDataBean

class MessageFragmentMdl:BaseApi() {

    //会话列表
    fun getChatList(mProgress: Dialog?, callback: SimpleCallback<List<ChatListBean>>): NetRequest {
        return postBody(mProgress,"userSns/snsUserList", HashMap(), callback)
    }
    //消息未读数接口
    fun getMessageNumber(mProgress: Dialog, callback: SimpleCallback<MessageNumberBean>): NetRequest {
        return postBody(mProgress,"love/getMsgCount", HashMap(), callback)
    }

    //最后聊天时间维护接口
    fun lastChatAt(map: Map<String, Any>,callback: SimpleCallback<Any>): NetRequest {
        return postBody(null,"userSns/lastChatAt", map, callback)
    }

    //删除某一会话
    fun deleteChat(map: Map<String, Any>,callback: SimpleCallback<Any>): NetRequest {
        // The map must carry the keys that identify the conversation, because none are added here.
        return postBody(null,"userSns/delete", map, callback)
    }

    //系统通知
    fun getSystemMessage(map: Map<String, Any>,callback: SimpleCallback<SystemMessageDataBean>): NetRequest {
        // Returns a single SystemMessageDataBean rather than a list, requested with the caller's
        // map.
        return postBody(null,"userSns/snsAdminList", map, callback)
    }

    //获取广告内容
    fun adQuery(mProgress: Dialog?,callback: SimpleCallback<AdBean>): NetRequest {
        val paramsMap = HashMap<String, Any>()
        // adType is sent as the string "6", not as an Int.
        paramsMap["adType"] = "6"
        return postBody(mProgress,"ad/query",paramsMap, callback)
    }
}
