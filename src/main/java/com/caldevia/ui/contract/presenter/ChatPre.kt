/*
 * Makes two chat-screen requests through ChatMdl. One updates the chat time for a loveUserId and
 * ignores the result, and the other fetches gifted membership days and, when there are any, marks
 * the user as VIP globally and shows a dialog.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.ui.activity.ChatActivity
import com.caldevia.ui.contract.model.ChatMdl

class ChatPre : BasePresent<ChatActivity>() {

    private var model: ChatMdl?

    init {
        model = ChatMdl()
    }

    fun udpateChatTime(loveUserId: Int){
        val request = model?.udpateChatTime(v.progressDialog,loveUserId,object : SimpleCallback<String>(){

            // Both callbacks of this request are empty, so the update never changes the view or
            // shows a toast.
            override fun onSuccess(message: String?, data: String?) {

            }

            override fun onFailed(message: String?, failedResponse: FailedResponse?) {

            }
        })
        addRequest(request)
    }

    /**
     * 获取免费赠送的会员天数
     */
    fun getGiftVip(){
        val request = model?.getGiftVip(v.progressDialog,object : SimpleCallback<Int>(){

            override fun onSuccess(message: String?, data: Int?) {
                // Only a positive day count acts. For example, 7 sets Config.isVip and shows the
                // dialog with 7 days, while 0 or null leaves both untouched.
                if(data != null && data > 0){
                    // Config.isVip is shared app-wide state, so the change outlasts this screen.
                    Config.isVip = true
                    v.initGiftVipDialog(data)
                }
            }

            override fun onFailed(message: String?, failedResponse: FailedResponse?) {

            }
        })
        addRequest(request)
    }
}
