/*
 * Loads the chat list from the backend, attaches the matching IM conversation to each entry, and
 * hands the list to the MessageFragment view. getChatList passes its result to getMessageList,
 * which queries the IM SDK's conversation manager and converts each conversation with
 * TIMConversation2ConversationInfo. deleteChat first marks the one-to-one conversation read in the
 * IM SDK, then deletes the chat on the backend, then reloads through getChatList. Backend calls go
 * through the model and are registered with addRequest. Every public entry checks connectivity
 * first, and only addQuery stays silent when offline.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context
import android.text.TextUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.AdBean
import com.caldevia.bean.ChatListBean
import com.caldevia.ui.contract.model.MessageFragmentMdl
import com.caldevia.ui.fragment.MessageFragment

/**
 * Presenter bound to MessageFragment through BasePresent; the context is used only for
 * connectivity checks.
 */
class MessageFragmentPre(val context: Context) : BasePresent<MessageFragment>() {
    /**
     * Set once in init and not reassigned in this class, so the model?. calls reach it.
     */
    private var model: MessageFragmentMdl? = null

    init {
        model = MessageFragmentMdl()
    }

    /**
     * 获取聊天列表
     */
    fun getChatList() {
        // When offline, no request is made and only a network-error toast is shown.
        if (Utils.isConnect(context)) {
            addRequest(
                model?.getChatList(null, object : SimpleCallback<List<ChatListBean>>() {
                    override fun onSuccess(message: String?, data: List<ChatListBean>?) {
                        // A null list on success ends the flow without updating the view.
                        data?.let { getMessageList(it) }
                    }

                    override fun onFailed(message: String?, response: FailedResponse?) {
                        // Failures are only toasted; the view keeps whatever list it already
                        // shows.
                        ToastUtils.toastShort(message)
                    }
                }))

        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 获取会话列表并关联到聊天列表
     */
    fun getMessageList(data: List<ChatListBean>) {
        // Requests one page from sequence 0 with at most 100 conversations; conversations outside
        // that page are never paired with a backend entry.
        V2TIMManager.getConversationManager().getConversationList(
            0, 100,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    val list = result.conversationList
                    // Pairs conversations with entries by comparing imUserName to userID. For
                    // example, an entry with imUserName "u1" receives the info of the conversation
                    // whose userID is "u1". Entries with no match keep their previous
                    // conversationInfo, and if several conversations match one entry, the last one
                    // wins.
                    for (conversation in list) {
                        Ld.i("dms", "userID==========" + conversation.userID)
                        // Can be null when there is no last message or the type is neither C2C nor
                        // group, and that null is still assigned to matching entries.
                        val conversationInfo = TIMConversation2ConversationInfo(conversation)
                        for (bean in data) {
                            if (bean.imUserName == conversation.userID) {
                                bean.conversationInfo = conversationInfo
                            }
                        }
                    }

                    // The view receives a new mutable list holding the same bean objects that were
                    // updated in place above.
                    v!!.notifyListData(data.toMutableList())
                }

                // Only logs; the view is not notified, so the list stays as it was.
                override fun onError(code: Int, desc: String) {
                    Ld.e("dms", "loadConversation getConversationList error, code = $code, desc = $desc")
                }
            })
    }

    /**
     * Returns null for a null conversation, for one without a last message, or for a type other
     * than C2C or group; otherwise it fills time, preview, title, avatar, IDs and unread count.
     */
    private fun TIMConversation2ConversationInfo(conversation: V2TIMConversation?): ConversationInfo? {
        if (conversation == null) return null
        Ld.i(
            "dms", "TIMConversation2ConversationInfo id:" + conversation.conversationID + "|name:" + conversation.showName
                    + "|unreadNum:" + conversation.unreadCount
        )
        // Without a last message there is no timestamp or preview, so the conversation yields
        // null.
        val message = conversation.lastMessage ?: return null
        val conversationInfo = ConversationInfo()
        val type = conversation.type

        val isGroup: Boolean
        when (type) {
            V2TIMConversation.V2TIM_C2C -> isGroup = false
            V2TIMConversation.V2TIM_GROUP -> isGroup = true
            else -> return null
        }

        conversationInfo.lastMessageTime = message.timestamp
        // The conversion can yield several entries; the last one becomes the preview.
        val msgList = MessageInfoUtil.TIMMessage2MessageInfo(message)
        if (msgList != null && msgList.size > 0) {
            conversationInfo.lastMessage = msgList[msgList.size - 1]
        }
        conversationInfo.title = conversation.showName
        // Only one-to-one chats get an avatar list, holding either the face URL or the
        // default_head drawable ID, which is why the list is typed Any.
        if (!isGroup) {
            val iconUrlList = ArrayList<Any>()
            if (TextUtils.isEmpty(conversation.faceUrl)) {
                iconUrlList.add(R.drawable.default_head)
            } else {
                iconUrlList.add(conversation.faceUrl)
            }
            conversationInfo.iconUrlList = iconUrlList
        }
        // The id is the group ID for groups and the peer user ID for one-to-one chats.
        if (isGroup) {
            conversationInfo.id = conversation.groupID
        } else {
            conversationInfo.id = conversation.userID
        }
        conversationInfo.conversationId = conversation.conversationID
        conversationInfo.isGroup = isGroup
        conversationInfo.unRead = conversation.unreadCount
        return conversationInfo
    }

    /**
     * 上报最后聊天时间
     */
    fun lastChatAt(snsUserId: Int, lastChatAt: String) {
        // Reports the last chat time with snsUserId; lastChatAt is sent exactly as given. Success
        // is ignored and failure is toasted.
        if (Utils.isConnect(context)) {

            val map = HashMap<String, Any>()
            map["snsUserId"] = snsUserId
            map["lastChatAt"] = lastChatAt
            addRequest(model?.lastChatAt(map, object : SimpleCallback<Any>() {
                override fun onSuccess(t: String?, b: Any?) {}

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 删除聊天，成功后刷新聊天列表
     */
    fun deleteChat(loveUserId: Int, imUserId: String) {
        if (Utils.isConnect(context)) {

            //先将该会话消息标记为已读
            V2TIMManager.getMessageManager().markC2CMessageAsRead(imUserId, object : V2TIMCallback {
                override fun onSuccess() {
                    val map = HashMap<String, Any>()
                    // The backend delete is keyed by loveUserId, not by the IM user ID.
                    map["loveUserId"] = loveUserId

                    addRequest(model?.deleteChat(map, object : SimpleCallback<Any>() {
                        override fun onSuccess(t: String?, b: Any?) {
                            // Reloads the whole list, which re-pairs it with the IM conversations.
                            getChatList()
                        }

                        override fun onFailed(message: String?, response: FailedResponse?) {
                            ToastUtils.toastShort(message)
                        }
                    }))
                }

                override fun onError(code: Int, desc: String) {
                    Ld.e("dms", "processHistoryMsgs setReadMessage failed, code = $code, desc = $desc")
                }
            })


        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 显示底部广告
     */
    fun addQuery() {
        // When offline, this returns silently, with no toast.
        if (Utils.isConnect(context)) {
            addRequest(model?.adQuery(null, object : SimpleCallback<AdBean>() {
                override fun onSuccess(t: String?, b: AdBean?) {
                    // The banner is shown only if imgUrl is non-empty; jumpUrl is passed through
                    // unchecked, and failures are ignored.
                    if (b != null && EmptyUtils.isNotEmpty(b.imgUrl)) {
                        v!!.showBottomADD(b.imgUrl, b.jumpUrl)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {}
            }))
        }
    }
}
