/*
 * Hosts a ChatFragment for the conversation named by the "chatInfo" extra. init registers a TUIKit
 * listener, which onDestroy removes. It also reads the nick, avatar URL and chat user id, and
 * copies the avatar URL into the shared Config.chatUrl. It then shows the chat and tells the
 * presenter to update the chat time. After 300 ms it asks the presenter for a gift VIP.
 * onNewIntent swaps the intent and rebuilds the chat, so the activity can be reused for another
 * conversation. If the IM session is forced offline or its signature expires, it posts AppExit and
 * opens LoginActivity.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.event.AppExit
import com.caldevia.baseutils.utils.Ld
import com.caldevia.event.PaySuccessEvent
import com.caldevia.ui.contract.presenter.ChatPre
import com.caldevia.ui.dialog.GiftVipDialog
import com.caldevia.ui.fragment.ChatFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatActivity : BaseActivity<ChatPre>() {


    private var userId: String? = null
    private var nick: String? = null
    /**
     * Defaults to 0 when the "chatUserId" extra is absent, and 0 is then sent to udpateChatTime.
     */
    private var chatUserId: Int = 0
    // 聊天页面
    private var mChatFragment: ChatFragment? = null
    private var mChatInfo: ChatInfo? = null

    private var avatarUrl: String? = ""
    private var toChatUsername: String? = ""
    private var giftVipDailog: GiftVipDialog? = null

    override fun newP(): BasePresent<*> {
        return ChatPre()
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_chat

    }

    private val mIMEventListener = object : IMEventListener() {

        override fun onForceOffline() {
            Ld.i("dms", "您的帐号已在其它终端登录")
            logout()
        }

        override fun onUserSigExpired() {
            Ld.i("dms", "票据过期")
            logout()
        }
    }

    /**
     * AppExit goes out on EventBus before the login screen starts. Whatever handles that event on
     * other screens runs first.
     */
    fun logout() {
        EventBus.getDefault().post(AppExit())
        val login_intent = Intent(applicationContext, LoginActivity::class.java)
        login_intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(login_intent)
    }

    override fun init(savedInstanceState: Bundle?) {
        // 用于监听用户票据过期，引导用户重新登录
        TUIKit.addIMEventListener(mIMEventListener)
        // 获取启动该Activity时传递进来的Bundle
        nick = intent.getStringExtra("nick")
        avatarUrl = intent.getStringExtra("avatarUrl")
        chatUserId = intent.getIntExtra("chatUserId", 0)
        // This is a process-wide value, so the last chat opened wins. It is null when the intent
        // has no "avatarUrl".
        Config.chatUrl = avatarUrl
        val intent = intent
        chat(intent)
        p.udpateChatTime(chatUserId)

        // The Handler is created on the main thread, so getGiftVip runs there 300 ms after init,
        // once the chat has been shown.
        Handler().postDelayed(
                {
                    p.getGiftVip()


                }, 300

        )
    }

    /**
     * Called from both init and onNewIntent. Each call with a chatInfo extra puts a new
     * ChatFragment in R.id.container in place of the one shown.
     */
    private fun chat(intent: Intent) {
        val bundle = intent.extras
        Ld.i("dms", "bundle: $bundle intent: $intent")
        if (bundle != null) {
            // 获取聊天信息
            mChatInfo = bundle.getSerializable("chatInfo") as? ChatInfo

            if (mChatInfo != null) {
                // 开启聊天页面
                mChatFragment = ChatFragment()
                // The whole extras bundle becomes the fragment's arguments, not just chatInfo.
                mChatFragment?.setArguments(bundle)
                // Allows state loss so the replace also works from onNewIntent after state is saved.
                // The replace may be lost on restore.
                supportFragmentManager.beginTransaction().replace(R.id.container, mChatFragment!!).commitAllowingStateLoss()
            }
        }
    }

    /**
     * When a PaySuccessEvent arrives, it is delivered on the main thread and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        TUIKit.removeIMEventListener(mIMEventListener)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Ld.i("dms", "onNewIntent方法执行")
        setIntent(intent)
        chat(intent)
    }


    /**
     * On confirm, the chat fragment is replaced with a fresh one, reloading the chat. Its
     * arguments come from getIntent(), which onNewIntent keeps up to date.
     */
    fun initGiftVipDialog(day: Int) {
        giftVipDailog = GiftVipDialog(this@ChatActivity)
        // The day count is passed as its decimal text, for example 7 becomes "7".
        giftVipDailog?.setContent("${day}")
        giftVipDailog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {

                // This needs a fragment that chat() has already shown, because mChatFragment is
                // force-unwrapped. The remove is committed on its own, and the new fragment is
                // then added rather than replaced.
                supportFragmentManager.beginTransaction().remove(mChatFragment!!).commit()
                mChatFragment = ChatFragment()
                mChatFragment!!.arguments = this@ChatActivity.intent.extras
                supportFragmentManager.beginTransaction().add(R.id.container, mChatFragment!!).commitAllowingStateLoss()
                giftVipDailog?.dismiss()
            }

        })

        giftVipDailog?.show()
    }
}
