/*
 * Fills one chat-list row from a ChatListBean and takes the row's details from one of two sources.
 * When the bean has a conversationInfo, the unread count, time and last-message preview come from
 * that conversation. Otherwise they come from the bean's reason, dateTips and msgCount fields. In
 * both cases the avatar and nickname come from the bean. A revoked last message has its extra text
 * replaced before it is shown.
 */
package com.caldevia.ui.item

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import com.caldevia.R
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.ChatListBean
import com.caldevia.util.ImgLoadUtil

import java.util.Date

/**
 * 消息界面item
 */
class MessageItem(val context: Context): ViewHolderItem<ChatListBean>() {
    private var ivHead: ImageView?=null
    private var tvTime: TextView?=null
    private var tvName: TextView?=null
    private var tvNumber: TextView?=null
    private var tvContent:TextView?=null
    private var tvMatchmakerSign:TextView?=null

    override fun handleData(data: ChatListBean?, pos: Int, itemType: Int) {
        data?.let { data ->
            val conversation = data.conversationInfo
            // The row whose nickname equals the system-message title hides its time. Every other
            // row shows it.
            if("系统消息"==data.nickName){
                tvTime?.visibility = View.GONE
            }else{
                tvTime?.visibility =View.VISIBLE
            }

            if(2==data.userType){
                tvMatchmakerSign?.visibility =View.VISIBLE
            }else{
                tvMatchmakerSign?.visibility =View.GONE
            }

            conversation?.let { conversation ->
                if (conversation.getUnRead()>0){
                    tvNumber?.visibility = View.VISIBLE
                    tvNumber?.text = conversation.getUnRead().toString()
                }else{
                    tvNumber?.visibility = View.GONE
                }

                val message = conversation.getLastMessage()
                // 275: 消息已撤回
                if (message != null && message.getStatus() == 275) {
                    // The replacement text depends on who revoked the message: the current user, a
                    // group member, or the other side of a one-to-one chat.
                    if (message.isSelf) {
                        message.setExtra("您撤回了一条消息")
                    } else if (message.isGroup()) {
                        // An empty group name card falls back to getFromUser. The name goes
                        // through covert2HTMLString because the extra is later rendered with
                        // Html.fromHtml.
                        val name = if (TextUtils.isEmpty(message.getGroupNameCard())) message.getFromUser() else message.getGroupNameCard()
                        message.setExtra(TUIKitConstants.covert2HTMLString(name) + "撤回了一条消息")
                    } else {
                        message.setExtra("“对方”撤回了一条消息")
                    }
                }

                message?.let { message ->
                    tvTime?.text = DateTimeUtil.getTimeFormatText(Date(message.getMsgTime() * 1000))
                    // The preview text is shown only to VIP users, or when the current user sent
                    // the last message. All others see a fixed "one message" notice. The extra is
                    // parsed as HTML, so markup in it is rendered rather than shown as text.
                    if(Config.isVip||conversation.getLastMessage().isSelf) tvContent?.text =Html.fromHtml(message.getExtra().toString())
                    else tvContent?.text ="发来1条消息"
                }?:
                kotlin.run {
                    // If a conversation has no last message, the content and time are blanked so
                    // no text from a recycled row remains.
                    tvContent?.text =  ""
                    tvTime?.text=  ""
                }
            }?:kotlin.run { //没有会话
                tvContent?.text =  data.reason
                // The date appears only when a reason exists, so a row without a reason shows
                // neither text nor time.
                if(EmptyUtils.isNotEmpty(data.reason))tvTime?.text =  data.dateTips
                else tvTime?.text =  ""
                // In this branch the unread badge uses the bean's msgCount. A count of zero or
                // less hides the badge.
                if (data.msgCount>0){
                    tvNumber?.visibility = View.VISIBLE
                    tvNumber?.text = data.msgCount.toString()
                }else{
                    tvNumber?.visibility = View.GONE
                }
            }

            ImgLoadUtil.displayCircle(ivHead!!,data.avatarUrl)
            tvName?.text = data.nickName
        }
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivHead = v?.findViewById(R.id.ivHead)
        tvTime = v?.findViewById(R.id.tvTime)
        tvName = v?.findViewById(R.id.tvName)
        tvNumber = v?.findViewById(R.id.tvNumber)
        tvContent = v?.findViewById(R.id.tvContent)
        tvMatchmakerSign = v?.findViewById(R.id.tvMatchmakerSign)
    }

    override fun getContentViewId(): Int {
        return R.layout.item_message
    }
}
