/*
 * Tests of the messaging screens: the MessageFragment list, one-to-one chats in ChatActivity's
 * ChatFragment, the helper lines, revoking, deleting, chat settings, matchmaker chats, system
 * messages, vendor push parsing and the online/offline reports. Before an action, a helper drains
 * the started-activity queue, so started() or TestSupport.next sees only the intent that action
 * produced. Two tests reach into the server by reflection: one reads a user's online field and one
 * wraps the userInfo/online route in a counting proxy. offline() briefly swaps RxJava's
 * computation scheduler, and reset() puts the real one back after each test.
 */
package com.caldevia

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.thirdpush.OfflineMessageDispatcher
import com.caldevia.thirdpush.VIVOPushMessageReceiverImpl
import com.caldevia.ui.activity.ChatActivity
import com.caldevia.ui.activity.ChatSettingActivity
import com.caldevia.ui.activity.LaunchActivity
import com.caldevia.ui.activity.LoginActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.activity.PersonalIntroductionActivity
import com.caldevia.ui.activity.ReportActivity
import com.caldevia.ui.activity.ReportMatchMakerActivity
import com.caldevia.ui.activity.SystemMessageActivity
import com.caldevia.ui.dialog.ChatHelperDialog
import com.caldevia.ui.dialog.OpenVipDialog
import com.caldevia.ui.dialog.ReportConfigDialog
import com.caldevia.ui.dialog.RevokeMessageDialog
import com.caldevia.ui.fragment.ChatFragment
import com.caldevia.ui.fragment.MessageFragment
import com.caldevia.ui.listener.OnLogOutListener
import com.caldevia.util.IntentHelper
import com.chuanglan.shanyan_sdk.ShanYanOneKeyActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.vivo.push.model.UPSNotificationMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** The chat list, one-to-one chat over the IM stand-in, chat settings, system messages, offline push, online notice. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val server = TestSupport.server()
    private val app get() = TestSupport.app
    /**
     * This member is the VIP sender in most tests.
     */
    private val vipPhone = "13900000001" // 小雨, user 1001, a VIP

    @After
    fun reset() {
        TestSupport.quiet()
        // Clears any scheduler handler left by offline(), so later tests run on the real RxJava
        // schedulers.
        RxJavaPlugins.reset()
    }

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Opens the chat with a user as a profile page does, and waits for the chat fragment. */
    private fun openChat(userId: Int, nick: String): ChatFragment {
        // Calls started() until it returns null, emptying the queue so next() later finds the chat
        // this call starts.
        while (started() != null) Unit
        // Opens the chat the way a profile page does, passing "u" plus the user id as the chat id
        // along with the nickname.
        IntentHelper.intentChat(app, userId, "u$userId", nick, "")
        return chatOf(TestSupport.next(ChatActivity::class.java))
    }

    private fun chatOf(chat: ChatActivity): ChatFragment {
        TestSupport.waitFor { chat.supportFragmentManager.fragments.any { it is ChatFragment && it.view != null } }
        // single() also fails if more than one ChatFragment is attached.
        return chat.supportFragmentManager.fragments.single { it is ChatFragment } as ChatFragment
    }

    private val ChatFragment.chat: ChatLayout get() = view!!.findViewById(R.id.chatLayout)

    private fun ChatFragment.send(text: String) {
        chat.inputLayout.inputText.setText(text)
        (chat.inputLayout.getChildAt(1) as Button).performClick()
        // Lets queued main-looper work run, so the send's handling starts before the caller checks
        // anything.
        TestSupport.waitFor { true }
    }

    private fun RecyclerView.row(i: Int): View {
        TestSupport.waitFor { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The message tab of the home screen; waits until it lists more than the system row. */
    private fun messageTab(rows: Int = 2): RecyclerView {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showTab(3)
        val list = main.supportFragmentManager.fragments.first { it is MessageFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitFor { (list.adapter?.itemCount ?: 0) >= rows }
        return list
    }

    private fun RecyclerView.rowOf(name: String): View {
        // Scans rows from the top for the given name; first() throws when no row has it.
        val i = (0 until adapter!!.itemCount).first { row(it).text(R.id.tvName) == name }
        return row(i)
    }

    private fun messageRows(chat: ChatFragment) = chat.chat.messageLayout

    private fun View.shows(text: String): Boolean {
        val out = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches a text that contains the search string, ignoring case, so
        // shows() is also true on a partial match.
        findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT)
        return out.isNotEmpty()
    }

    /** The dialog of that type shown last (loading dialogs come and go around it). */
    private inline fun <reified T : android.app.Dialog> shown(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last { it.isShowing }

    @Test
    fun sendTextShowsInTheChatAndInBothChatListsWithUnreadCount() {
        val bPhone = "13900001001"
        // login returns the user's id, which becomes the chat partner.
        val b = TestSupport.login(bPhone) // B never opens the chat: the sender's messages put it on B's list

        TestSupport.login(vipPhone)
        messageTab(1) // the home screen, under the chat as in the app, reports each message's time to the server
        val chat = openChat(b, bPhone)
        chat.send("你好呀")
        // Exactly one message row after the send.
        TestSupport.waitFor { messageRows(chat).adapter!!.itemCount == 1 }
        assertTrue(messageRows(chat).row(0).shows("你好呀"))
        chat.activity!!.finish()
        val mine = messageTab().row(1) // the latest chat comes first after the system row
        assertEquals("", mine.text(R.id.tvName)) // B has no nickname yet
        assertEquals("你好呀", mine.text(R.id.tvContent))
        // No unread badge on the sender's own row.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tvNumber).visibility)
        while (started() != null) Unit
        mine.performClick() // a row opens its chat
        val again = started()!!
        assertEquals(ChatActivity::class.java.name, again.component!!.className)
        // The row's chat intent carries the IM id in the "u" + id form.
        assertEquals("u$b", again.getStringExtra("userId"))

        TestSupport.login(bPhone) // not a VIP: sees that a message came, not its text
        val theirs = messageTab().rowOf("小雨")
        // B, who is not a VIP, sees an unread count of 1 and a masked line instead of the text.
        assertEquals("1", theirs.text(R.id.tvNumber))
        assertEquals("发来1条消息", theirs.text(R.id.tvContent))
    }

    @Test
    fun aNonVipIsAskedToOpenVipInsteadOfSending() {
        TestSupport.login("13900001003")
        val chat = openChat(1004, "大海")
        chat.send("在吗")
        // For a non-VIP, sending opens OpenVipDialog and adds no message.
        assertTrue(shown<OpenVipDialog>().isShowing)
        assertEquals(0, messageRows(chat).adapter!!.itemCount)
    }

    @Test
    fun theChatHelperPutsAnOpeningLineInTheInput() {
        TestSupport.login(vipPhone)
        val chat = openChat(1005, "远山")
        chat.view!!.findViewById<View>(R.id.tvChatHelper).performClick()
        val dialog = shown<ChatHelperDialog>()
        val lines = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // A batch holds five lines; tvChange replaces it, which the wait detects by the first line
        // changing.
        TestSupport.waitFor { lines.adapter!!.itemCount == 5 }
        assertEquals("你好，很高兴认识你～", lines.row(0).text(R.id.tvContent))
        dialog.findViewById<View>(R.id.tvChange).performClick() // another batch
        TestSupport.waitFor { lines.row(0).text(R.id.tvContent) != "你好，很高兴认识你～" }
        val line = lines.row(0).text(R.id.tvContent)
        lines.row(0).performClick()
        // Picking a line puts it into the input and closes the dialog.
        assertEquals(line, chat.chat.inputLayout.inputText.text.toString())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun iCanRevokeMyMessage() {
        TestSupport.login(vipPhone)
        val chat = openChat(1006, "木木")
        chat.send("发错了")
        // The row's first child is treated as the bubble that takes the long press.
        val bubble = (messageRows(chat).row(0) as android.view.ViewGroup).getChildAt(0)
        bubble.performLongClick()
        val dialog = shown<RevokeMessageDialog>()
        dialog.findViewById<View>(R.id.tvRevokeMessage).performClick()
        TestSupport.waitFor { messageRows(chat).row(0).shows("您撤回了一条消息") }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aLongPressDeletesAConversation() {
        TestSupport.login(vipPhone)
        // Opening the chat once puts the conversation on the list.
        openChat(1002, "晴天").activity!!.finish()
        val list = messageTab()
        val count = list.adapter!!.itemCount
        list.rowOf("晴天").performLongClick()
        // The long press opens a popup window, whose delete entry is then confirmed in a
        // SystemIOSDialog.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvDelete).performClick()
        shown<SystemIOSDialog>().findViewById<View>(R.id.tv_dialog_determine).performClick()
        TestSupport.waitFor { list.adapter!!.itemCount == count - 1 }
        assertTrue((0 until list.adapter!!.itemCount).none { list.row(it).text(R.id.tvName) == "晴天" })
    }

    private fun settings(chat: ChatFragment): ChatSettingActivity {
        chat.view!!.findViewById<View>(R.id.ivMore).performClick()
        return TestSupport.next(ChatSettingActivity::class.java)
    }

    @Test
    fun chatSettingsOpenThePageReportClearAndBlock() {
        val cPhone = "13900001002"
        val c = TestSupport.login(cPhone)
        TestSupport.login(vipPhone)
        val chat = openChat(c, cPhone)
        var set = settings(chat)
        set.findViewById<View>(R.id.rlHome).performClick()
        // The home entry starts the partner's page with their id in "data".
        assertEquals(c, started()!!.getIntExtra("data", 0))
        set.findViewById<View>(R.id.rlReport).performClick()
        val report = started()!!
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals(c, report.getIntExtra("reportedUserId", -1))

        set.findViewById<View>(R.id.rlClearChat).performClick()
        shown<SystemIOSDialog>().findViewById<View>(R.id.tv_dialog_determine).performClick()
        TestSupport.waitFor { set.isFinishing }
        // Clearing the chat closes settings with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)

        // Blocking is tried from a freshly opened chat and settings page, because the first
        // settings page has already finished.
        set = settings(openChat(c, cPhone))
        set.findViewById<View>(R.id.rlPullBlack).performClick()
        shown<SystemIOSDialog>().findViewById<View>(R.id.tv_dialog_determine).performClick()
        TestSupport.waitFor { set.isFinishing }
        assertEquals("拉黑成功", TestSupport.toast())
    }

    @Test
    fun aMatchmakerChatAppliesForOneOnOneAndReportsTheMatchmaker() {
        TestSupport.login("13900001004") // not a VIP: the server refuses the one-on-one service
        // These extra arguments open the chat in its matchmaker form, as the settings layout
        // checked later shows.
        IntentHelper.intentChat(app, 2002, "u2002", "周红娘", "", 2, 0)
        var chat = chatOf(TestSupport.next(ChatActivity::class.java))
        chat.view!!.findViewById<View>(R.id.tvOneOnOne).performClick()
        // For a non-VIP, the server's refusal comes back as this toast.
        TestSupport.waitFor { TestSupport.toast() == "开通会员后可申请一对一服务" }

        TestSupport.login(vipPhone)
        IntentHelper.intentChat(app, 2001, "u2001", "李红娘", "", 2, 0)
        chat = chatOf(TestSupport.next(ChatActivity::class.java))
        val oneOnOne = chat.view!!.findViewById<View>(R.id.tvOneOnOne)
        assertEquals(View.VISIBLE, oneOnOne.visibility)
        oneOnOne.performClick()
        // Once the one-on-one application succeeds, its button hides.
        TestSupport.waitFor { oneOnOne.visibility == View.GONE }

        val set = settings(chat)
        assertEquals(View.VISIBLE, set.findViewById<View>(R.id.llMatchMakerChatSettingLayout).visibility)
        assertEquals(View.GONE, set.findViewById<View>(R.id.llOrdinaryChatSettingLayout).visibility)
        set.findViewById<View>(R.id.rlMatchMakerReport).performClick()
        val report = TestSupport.next(ReportMatchMakerActivity::class.java)
        assertEquals("李红娘", report.findViewById<TextView>(R.id.tvMatchmakerName).text.toString())
        report.findViewById<View>(R.id.tvReport).performClick()
        // Reporting before choosing a type is refused with a toast.
        assertEquals("请选择举报类型", TestSupport.toast())
        report.findViewById<View>(R.id.rlTypeSwitch).performClick()
        val types = shown<ReportConfigDialog>().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitFor { (types.adapter?.itemCount ?: 0) > 0 }
        types.row(0).performClick()
        report.findViewById<View>(R.id.tvReport).performClick()
        TestSupport.waitFor { report.isFinishing }
        assertEquals("举报成功", TestSupport.toast())
    }

    @Test
    fun systemMessagesListWhoRemindedMeAndATapOpensTheirPage() {
        val xPhone = "13900001005"
        val x = TestSupport.login(xPhone)
        TestSupport.login(vipPhone)
        var done = false
        // The VIP sends a reminder to X through the model; the test waits on done until the
        // success callback sets it.
        com.caldevia.ui.contract.model.PersonalDynamicMdl().remind(null, mapOf("snsUserId" to x, "type" to "home"),
            object : com.caldevia.baseutils.net.SimpleCallback<Any>() {
                override fun onSuccess(message: String?, s: Any?) { done = true }
                override fun onFailed(message: String?, response: com.caldevia.baseutils.net.response.FailedResponse?) = throw AssertionError(message)
            })
        TestSupport.waitFor { done }

        TestSupport.login(xPhone)
        // Row 0 of the message list is the system row.
        val system = messageTab(1).row(0)
        assertTrue(system.text(R.id.tvContent).endsWith("提醒你发布动态"))
        while (started() != null) Unit
        system.performClick()
        val messages = TestSupport.next(SystemMessageActivity::class.java)
        val list = messages.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitFor { list.adapter!!.itemCount == 1 }
        // The system message pairs the sender's nickname with the reminder text.
        assertEquals("小雨 提醒你发布动态", list.row(0).text(R.id.tvContent))
        // The tap comes only after the refresh layout has stopped refreshing.
        TestSupport.waitFor { !messages.findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing }
        list.row(0).performClick()
        val page = started()!!
        assertEquals(PersonalIntroductionActivity::class.java.name, page.component!!.className)
        // The tap opens the sender's page, user 1001.
        assertEquals(1001, page.getIntExtra("data", 0))
    }

    @Test
    fun offlineTheSystemMessagesStopRefreshing() {
        TestSupport.login("13900001005")
        // With no active network, the page shows some toast and must still end its refresh.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val messages = Robolectric.buildActivity(SystemMessageActivity::class.java).setup().get()
        TestSupport.waitFor { TestSupport.toast() != null }
        TestSupport.waitFor { !messages.findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing }
    }

    /**
     * A version-1 entity whose content is the text each parse below should return.
     */
    private val payload = """{"entity":{"version":1,"action":1,"content":"新消息"}}"""

    @Test
    fun offlinePushOfEachVendorNamesItsMessage() {
        // With the default brand, the entity is read from the ext extra.
        assertEquals("新消息", OfflineMessageDispatcher.parseOfflineMessage(Intent().putExtra("ext", payload))!!.content)

        ShadowBuild.setBrand("Xiaomi")
        val mi = MiPushMessage()
        // Under the Xiaomi brand the message comes as a MiPushMessage under key_message; with no
        // ext in its extras, the parse gives null.
        assertNull(OfflineMessageDispatcher.parseOfflineMessage(Intent().putExtra("key_message", mi))) // no ext: nothing, no crash
        mi.extra["ext"] = payload
        assertEquals("新消息", OfflineMessageDispatcher.parseOfflineMessage(Intent().putExtra("key_message", mi))!!.content)

        ShadowBuild.setBrand("OPPO")
        val oppo = Intent().putExtra("entity", """{"version":1,"action":1,"content":"oppo消息"}""")
        // Under the OPPO brand the entity JSON sits directly in the "entity" extra.
        assertEquals("oppo消息", OfflineMessageDispatcher.parseOfflineMessage(oppo)!!.content)
        // An entity with version 2 parses to null.
        assertNull(OfflineMessageDispatcher.parseOfflineMessage(Intent().putExtra("ext", """{"entity":{"version":2,"action":1}}""")))

        // vivo: the tapped notification's ext is kept and the launch screen opens with no extras
        while (started() != null) Unit
        VIVOPushMessageReceiverImpl().onNotificationMessageClicked(app, UPSNotificationMessage().apply { params = mapOf("ext" to payload) })
        val launch = started()!!
        assertEquals(LaunchActivity::class.java.name, launch.component!!.className)
        assertNull(launch.extras)
        // The launch intent carries no extras, yet parsing it still yields the kept message.
        assertEquals("新消息", OfflineMessageDispatcher.parseOfflineMessage(launch)!!.content)
    }

    /** Lets work on the io threads (subscribing the countdown, requests) run, and the main looper after it. */
    private fun settle() {
        TestSupport.waitFor { true }
        // A short real sleep lets io-thread work, such as the countdown's subscription, finish
        // between two main-looper runs.
        Thread.sleep(300)
        TestSupport.waitFor { true }
    }

    private fun online(phone: String): Int {
        // Reads the server's private store, looks the user up by mobile and returns the user's
        // online field, which is 1 when online and 0 when offline.
        val st = ReflectionHelpers.getField<Any>(server, "st")
        val user = ReflectionHelpers.callInstanceMethod<Any>(st, "byMobile", ReflectionHelpers.ClassParameter.from(String::class.java, phone))
        return ReflectionHelpers.getField(user, "online")
    }

    /** The offline countdown runs on [clock]; the requests keep the real schedulers. */
    private fun offline(clock: TestScheduler, receiver: () -> Unit) {
        // Only while the receiver runs does the computation scheduler map to the TestScheduler, so
        // the countdown started in onStop takes the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        receiver()
        settle()
        // Setting the handler back to null lets requests made afterwards use the real computation
        // scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }

    @Test
    fun goingToTheBackgroundAndBackTellsTheServerOfflineThenOnline() {
        val phone = "13900001006"
        TestSupport.login(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Starting the home screen reports the user online.
        TestSupport.waitFor { online(phone) == 1 }
        val clock = TestScheduler()
        offline(clock) { main.pause().stop() }
        // After 30 virtual seconds the user is still online; by 60 the offline report has been
        // sent.
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        settle()
        assertEquals(1, online(phone)) // offline only once the countdown has run out
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        TestSupport.waitFor { online(phone) == 0 }
        main.start().resume()
        TestSupport.waitFor { online(phone) == 1 }

        // back within the minute: the countdown stops
        offline(clock) { main.pause().stop() }
        // Resuming before the virtual clock moves stops the countdown, so a full 60 seconds later
        // the user is still online.
        main.start().resume()
        settle()
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        settle()
        assertEquals(1, online(phone))
    }

    @Test
    fun afterALogoutTheReopenedAppReachesTheLoginAndSendsNoOnlineNotice() {
        // With the first-start flag set to "false", launch goes past the guide.
        SPF.setKeyAppIsFirstStart("false") // the guide was seen at the first start
        TestSupport.login("13900001007")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle() // the home screen's own requests answer before it is destroyed
        // The route map is a private field of the server, read by reflection so the online route
        // can be replaced.
        val routes = ReflectionHelpers.getField<MutableMap<String, Any>>(server, "routes")
        val online = routes.getValue("userInfo/online")
        val handler = Class.forName("com.caldevia.stubserver.StubServer\$Handler")
        var asked = 0
        routes["userInfo/online"] = Proxy.newProxyInstance(handler.classLoader, arrayOf(handler)) { _, m, args ->
            asked++
            m.isAccessible = true
            // The proxy counts each call and then forwards it to the original handler; setting the
            // method accessible allows invoking a method of a non-public interface.
            m.invoke(online, *args.orEmpty())
        }
        try {
            IntentHelper.loginOut(main.get(), object : OnLogOutListener {
                override fun onLogOutSuccess() {}
                override fun onLogOutFail() {}
            })
            // LoginActivity is built from the intent that loginOut started.
            val login = Robolectric.buildActivity(LoginActivity::class.java, TestSupport.nextIntent()).setup()
            main.pause().stop().destroy()
            login.pause().stop() // the app closed
            TestSupport.launch() // no session: no ad, the login
            // Without a session, launch goes straight to the one-key login page.
            assertEquals(ShanYanOneKeyActivity::class.java.name, TestSupport.nextIntent().component?.className)
            settle()
            assertNull(started())
            // The counter stays 0: the relaunch after logout sends no online report.
            assertEquals(0, asked)
        } finally {
            // Restored in finally, so a failed assertion does not leave the counting proxy in the
            // shared server's routes.
            routes["userInfo/online"] = online
        }
    }
}
