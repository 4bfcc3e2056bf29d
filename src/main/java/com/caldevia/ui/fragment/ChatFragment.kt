/*
 * Reads its arguments once in init, sets the title, customizes and binds the chat layout, and
 * prefills the input with an optional message. It then wires the handlers. Sending is gated on
 * Config.isVip. The revoke flow keeps the long-pressed message in revokeMessageInfo until the
 * dialog confirms. A phrase picker fills the input, one-on-one requests go through
 * ChatFragmentPre, and the settings screen closes the host activity when it returns RESULT_OK.
 */
package com.caldevia.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.event.UpdateLastMessageTimeEvent
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.event.PaySuccessEvent
import com.caldevia.ui.activity.ChatSettingActivity
import com.caldevia.ui.chathelper.ChatLayoutHelper
import com.caldevia.ui.contract.presenter.ChatFragmentPre
import com.caldevia.ui.dialog.ChatHelperDialog
import com.caldevia.ui.dialog.OpenVipDialog
import com.caldevia.ui.dialog.RevokeMessageDialog
import com.caldevia.ui.listener.OnPayListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import kotlinx.android.synthetic.main.fg_chat.*
import org.greenrobot.eventbus.EventBus

/**
 * 聊天页面：TUIKit 的 ChatLayout，由 ChatLayoutHelper 定制。参数为 IntentHelper.intentChat 放入的
 * chatInfo、chatUserId、userId、nick、avatarUrl，以及可选的 isMatchmaker、haveOneOnOne、message。
 * 非会员发消息时弹出开通会员；长按自己的消息可撤回；右上角进入聊天设置。
 */
class ChatFragment : BaseFragment<ChatFragmentPre>() {
    /**
     * Request code that onActivityResult checks to tell the settings screen's result apart from
     * others.
     */
    private val CHATSETTINGREQUESTCODE = 20
    private var chatUserId = 0
    private var userId: String? = null
    private var nick: String? = null
    private var avatarUrl: String? = null
    private var isMatchmaker = false
    private var chatHelperDialog: ChatHelperDialog? = null
    private var revokeMessageDialog: RevokeMessageDialog? = null
    private var openVipDialog: OpenVipDialog? = null
    private var revokeMessageInfo: MessageInfo? = null

    /**
     * The fragment must be attached when the presenter is made, because context!! throws
     * otherwise.
     */
    override fun newP(): BasePresent<*> = ChatFragmentPre(context!!)

    override fun layoutViewId(): Int = R.layout.fg_chat

    override fun init(savedInstanceState: Bundle?) {
        // Both !! and the ChatInfo cast throw if the fragment was opened without these arguments.
        val args = arguments!!
        val chatInfo = args.getSerializable("chatInfo") as ChatInfo
        // A missing chatUserId reads as 0 and missing strings read as null. These values go
        // unchanged into the settings Intent and the posted events.
        chatUserId = args.getInt("chatUserId", 0)
        userId = args.getString("userId")
        nick = args.getString("nick")
        avatarUrl = args.getString("avatarUrl")
        isMatchmaker = args.getBoolean("isMatchmaker", false)

        tvTitle.text = chatInfo.chatName
        ChatLayoutHelper(activity).customizeChatLayout(chatLayout)
        chatLayout.setChatInfo(chatInfo)
        // The optional message only prefills the input; nothing is sent until the user sends it.
        args.getString("message")?.let { chatLayout.inputLayout.inputText.setText(it) }

        // 发送：会员直接发出并上报最后聊天时间，非会员先开通会员
        chatLayout.inputLayout.setMessageHandler { msg ->
            if (Config.isVip) {
                chatLayout.sendMessage(msg, false)
                // After the send, the event carries chatUserId and msgTime, and MainActivity, as a
                // subscriber, forwards them to the server.
                EventBus.getDefault().post(UpdateLastMessageTimeEvent(chatUserId, msg.msgTime))
            } else {
                // openVipDialog is assigned just below. The handler only runs on a later send, by
                // which time the dialog is set.
                openVipDialog?.show()
            }
        }
        openVipDialog = OpenVipDialog(activity, object : OnPayListener {
            override fun paySuccess() {
                // Only posts PaySuccessEvent; this fragment does not set Config.isVip itself.
                EventBus.getDefault().post(PaySuccessEvent())
            }

            override fun payFail() {
            }
        })

        // 长按自己的消息：撤回
        revokeMessageDialog = RevokeMessageDialog(activity)
        revokeMessageDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                // Uses the message stored by the last long press. If none was stored, confirming
                // does nothing and the dialog stays open.
                revokeMessageInfo?.let {
                    V2TIMManager.getMessageManager().revokeMessage(it.timMessage, object : V2TIMCallback {
                        override fun onSuccess() {
                            // The dialog is dismissed on both outcomes, and on error the IM SDK's
                            // description is shown as a toast.
                            revokeMessageDialog?.dismiss()
                        }

                        override fun onError(code: Int, desc: String?) {
                            revokeMessageDialog?.dismiss()
                            ToastUtils.toastShort(desc)
                        }
                    })
                }
            }
        })
        chatLayout.messageLayout.setOnItemClickListener(object : MessageLayout.OnItemClickListener {
            override fun onMessageLongClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                // Only the user's own messages open the revoke dialog; long presses on other
                // messages do nothing.
                if (messageInfo != null && messageInfo.isSelf) {
                    revokeMessageInfo = messageInfo
                    revokeMessageDialog?.show()
                }
            }

            override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {
            }
        })

        // 聊天助手：选中的话放入输入框
        chatHelperDialog = ChatHelperDialog(activity)
        // The picked phrase replaces the input text rather than being appended to it.
        chatHelperDialog?.setOnItemClick { label -> chatLayout.inputLayout.inputText.setText(label) }
        tvChatHelper.setOnClickListener { chatHelperDialog?.show() }

        // 红娘一对一：尚未申请时显示
        tvOneOnOne.visibility = if (isMatchmaker && args.getBoolean("haveOneOnOne", false)) View.VISIBLE else View.GONE
        // Each tap sends a new request for the chat partner's id. The button stays visible until
        // applicationSuccess hides it.
        tvOneOnOne.setOnClickListener { p.oneOnOneMatchMaker(chatUserId) }

        // Back closes the whole host activity, not just this fragment.
        ivBack.setOnClickListener { activity?.finish() }
        ivMore.setOnClickListener {
            // The extras use the settings screen's own key names: peopleId carries chatUserId and
            // toChatUsername carries userId.
            val intent = Intent(activity, ChatSettingActivity::class.java)
            intent.putExtra("headUrl", avatarUrl)
            intent.putExtra("peopleId", chatUserId)
            intent.putExtra("toChatUsername", userId)
            intent.putExtra("nickName", nick)
            intent.putExtra("isMatchmaker", isMatchmaker)
            startActivityForResult(intent, CHATSETTINGREQUESTCODE)
        }
    }

    /**
     * 一对一服务申请成功
     */
    fun applicationSuccess() {
        // Hiding the button stops further one-on-one requests from this screen.
        tvOneOnOne.visibility = View.GONE
        ToastUtils.toastShort("申请成功，红娘将尽快与您联系")
    }

    /**
     * 拉黑或清空聊天后关闭聊天
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for this request code closes the chat. A cancel or any other code leaves
        // it open.
        if (CHATSETTINGREQUESTCODE == requestCode && Activity.RESULT_OK == resultCode) {
            activity?.finish()
        }
    }
}
