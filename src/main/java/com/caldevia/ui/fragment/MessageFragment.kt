/*
 * Shows the user's chat conversations and keeps them current: the list is reloaded each time the
 * tab becomes visible and each time the IM SDK reports a new message. init runs once. It registers
 * with EventBus and TUIKit, builds the adapter over mData, and wires row click to open a chat and
 * row long-press to offer deletion. notifyListData and showBottomADD are the public entry points
 * that fill the list and the bottom ad. Deletion runs from MessageDeletePop's callback through a
 * confirm dialog to p.deleteChat. onDestroy reverses both registrations made in init.
 */
package com.caldevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemLongClickListener
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.bean.ChatListBean
import com.caldevia.event.RefreshChatMessageEvent
import com.caldevia.ui.activity.SystemMessageActivity
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.contract.presenter.MessageFragmentPre
import com.caldevia.ui.dialog.MessageDeletePop
import com.caldevia.ui.item.MessageItem
import com.caldevia.ui.listener.IUpdateMessage
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

import kotlinx.android.synthetic.main.fg_message.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description : 消息界面
 * 有聊天消息的用户列表
 */
class MessageFragment : BaseFragment<MessageFragmentPre>(), MessageDeletePop.OnDelelteMessageListener {
    /**
     * Given to the adapter when it is built; notifyListData clears and refills this same instance
     * in place rather than assigning a new list.
     */
    private var mData = ArrayList<ChatListBean>()
    private var adapter: BaseRecyclerAdapter<ChatListBean>? = null
    private var pop: MessageDeletePop? = null
    private var deleteChatDialog: SystemIOSDialog? = null
    private var messageListener: IUpdateMessage? = null
    private var mJumpUrl: String? = null
    /**
     * Read by refreshChatMessage, so EventBus refreshes only redraw rows while the tab is on
     * screen.
     */
    private var mIsVisible = false //Tab是否显示

    override fun newP(): BasePresent<*> = MessageFragmentPre(context!!)
    override fun layoutViewId(): Int = R.layout.fg_message

    fun setIUpdateMessageListener(messageListener: IUpdateMessage?) {
        this.messageListener = messageListener
    }

    override fun init(savedInstanceState: Bundle?) {
        //注册消息
        EventBus.getDefault().register(this)

        pop = MessageDeletePop(context)
        pop?.setOnDelelteMessageListener(this)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Every row uses MessageItem; viewType is ignored.
        adapter = object : BaseRecyclerAdapter<ChatListBean>(context, mData) {
            override fun setItem(viewType: Int): ViewHolderItem<*> = MessageItem(this@MessageFragment.context!!) //消息item
        }
        recyclerView.adapter = adapter

        //点击
        adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The click position indexes mData directly, so it relies on the adapter showing
                // mData in the same order.
                val chatInfo = mData[position]
                // Rows whose type is "system" open the system message screen instead of a chat,
                // whatever their user fields hold.
                if ("system" == chatInfo.type) {
                    //系统消息
                    startActivity(Intent(act, SystemMessageActivity::class.java))
                } else {
                    // Only userType 2 passes userType and serverStatus on to the chat screen;
                    // every other user type uses the shorter overload.
                    if (2 == chatInfo.userType) {
                        IntentHelper.intentChat(context, chatInfo.userId, chatInfo.imUserName, chatInfo.nickName, chatInfo.avatarUrl, chatInfo.userType, chatInfo.serverStatus)
                    } else {
                        IntentHelper.intentChat(context, chatInfo.userId, chatInfo.imUserName, chatInfo.nickName, chatInfo.avatarUrl)
                    }
                }
            }
        })
        //长按删除
        adapter?.setOnRecyclerItemLongClickListener(object : OnRecyclerItemLongClickListener {
            override fun onItemLongClick(view: View?, position: Int): Boolean {
                if (null != pop) {
                    pop?.setPosition(position)
                    // Offsets are relative to the pressed row. On a 1080px-wide screen at density
                    // 3, xoff is 1080-600=480px and yoff is -75px, so the popup is lifted 25dp
                    // toward the row.
                    pop?.showAsDropDown(view, DensityUtil.getScreenWidth() - DensityUtil.dip2px(200f), -DensityUtil.dip2px(25f))
                }
                return true
            }
        })
        //底部广告
        ivAd.setOnClickListener {
            // The ad opens a web view only when a jump URL was supplied; an ad shown without one
            // does nothing when tapped.
            if (EmptyUtils.isNotEmpty(mJumpUrl) && EmptyUtils.isNotEmpty(mJumpUrl)) {
                //h5网页 直接调取webview
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("url", mJumpUrl)
                startActivity(intent)
            }
        }

        //注册IM消息监听
        TUIKit.addIMEventListener(mIMEventListener)
        p.addQuery()
    }

    /**
     * 底部广告
     */
    fun showBottomADD(url: String, jumpUrl: String?) {
        // The jump URL is stored even when url is empty and the ad image is hidden.
        mJumpUrl = jumpUrl
        if (EmptyUtils.isNotEmpty(url)) {
            ivAd.visibility = View.VISIBLE
            ImgLoadUtil.displayImage(ivAd, url)
        } else {
            ivAd.visibility = View.GONE
        }
    }

    /**
     * Hiding the tab only records the flag. Showing it first notifies the host's listener and then
     * requests a fresh chat list.
     */
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        mIsVisible = isVisible
        if (isVisible) {
            if (null != messageListener) {
                messageListener?.updataMessage()
            }

            p.getChatList()
        }
    }

    /**
     * Both a null list and an empty list show tvEmpty; a null list also empties the adapter.
     */
    fun notifyListData(list: MutableList<ChatListBean>?) {
        if (null != list) {
            if (list.isEmpty()) {
                tvEmpty.visibility = View.VISIBLE
            } else {
                tvEmpty.visibility = View.GONE
            }

            if (mData != null) {
                mData.clear()
            }
            mData.addAll(list)
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            }
        } else {
            mData.clear()
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            }
            tvEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * 长按选中删除
     */
    override fun onDeleteMessage(position: Int) {
        initDeleteChatDialog(position)
    }

    /**
     * 删除消息
     */
    fun initDeleteChatDialog(position: Int) {
        // getOrNull turns a stale or out-of-range position into null, and confirming then deletes
        // nothing.
        val chatInfo = mData.getOrNull(position)
        deleteChatDialog = SystemIOSDialog(activity)
        deleteChatDialog?.setTitle("确认删除")
        deleteChatDialog?.setContent("将删除与该用户的聊天历史及会话")
        deleteChatDialog?.setCancel("取消")
        deleteChatDialog?.setDetermine("确认")
        deleteChatDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(data: Any?) {
                deleteChatDialog?.dismiss()
                // The row is looked up by position when the dialog opens, not when the user
                // confirms.
                chatInfo?.let {
                    p.deleteChat(chatInfo.userId, chatInfo.imUserName)
                }
            }
        })
        deleteChatDialog?.show()
    }

    /**
     * Redraws the existing rows without fetching; this is skipped while the tab is hidden, because
     * onVisible refetches when the tab returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshChatMessage(event: RefreshChatMessageEvent) {
        if (mIsVisible && adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }

    //聊天消息监听
    private val mIMEventListener: IMEventListener = object : IMEventListener() {
        override fun onRefreshConversation(conversations: MutableList<V2TIMConversation>?) {
            super.onRefreshConversation(conversations)
            Ld.i("dms", "onRefreshConversation方法执行")
        }

        // Any incoming message triggers a full chat list reload, whereas onRefreshConversation
        // only logs.
        override fun onNewMessage(msg: V2TIMMessage?) {
            super.onNewMessage(msg)
            Ld.i("dms", "onNewMessage方法执行")
            p.getChatList()
        }
    }

    /**
     * These unregistrations mirror the registrations in init; without them the fragment would keep
     * receiving EventBus and IM callbacks after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        //取消注册IM消息监听
        TUIKit.removeIMEventListener(mIMEventListener)
    }
}
