/*
 * Robolectric tests that drive the app's own screens under a logged-in session against the server
 * from TestSupport. They cover the activity feed and detail page, the sign-up pay step, the Me
 * tab's activity list, matchmaker booking, SVIP-only love-book articles, scam articles, the
 * relationship timeline and feedback. Most tests follow one path: log in, build MainActivity,
 * switch to a tab, wait until its RecyclerView reaches a known count, then clear started
 * activities. After that, started() sees only what the tested click launches. clockAt changes the
 * JVM-wide default time zone, so tearDown puts the captured zone back.
 */
package com.caldevia

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper.getMainLooper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.bean.LoveInfoBean
import com.caldevia.ui.activity.ActivityDetailActivity
import com.caldevia.ui.activity.ChatActivity
import com.caldevia.ui.activity.CommonDeceptionActivity
import com.caldevia.ui.activity.EmotionalLineActivity
import com.caldevia.ui.activity.FeedBackActivity
import com.caldevia.ui.activity.FeedBackListActivity
import com.caldevia.ui.activity.LoveBookActivity
import com.caldevia.ui.activity.LoveBookItemActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.activity.MyActivityActivity
import com.caldevia.ui.activity.OpenVipActivity
import com.caldevia.ui.activity.PhotoActivity
import com.caldevia.ui.activity.SuccessActivity
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.contract.model.MainMdl
import com.caldevia.ui.contract.model.MatchMakerServiceMdl
import com.caldevia.ui.contract.model.PayDialogMdl
import com.caldevia.ui.dialog.AppointmentMatchmakerDialog
import com.caldevia.ui.dialog.CommentDialog
import com.caldevia.ui.dialog.GiftVipDialog
import com.caldevia.ui.dialog.OpenSVipDialog
import com.caldevia.ui.dialog.PayDialog
import com.caldevia.ui.dialog.RightTopCloseButtonDialog
import com.caldevia.ui.fragment.ActivityFragment
import com.caldevia.ui.fragment.HomeHotFragment
import com.caldevia.ui.fragment.MatchMakerFragment
import com.caldevia.ui.fragment.MyFragment
import com.caldevia.ui.item.MyLoveItem
import com.caldevia.ui.view.ProgressBarWebView
import com.flyco.tablayout.CommonTabLayout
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

/** Official activities (feed, detail, sign-up, mine), matchmakers, love book, scams, timeline, feedback. */
@RunWith(RobolectricTestRunner::class)
class ActivityTest {
    /**
     * One server handle per test instance; tests use it to gift VIP days, confirm an order's
     * payment and read a phone's last order number.
     */
    private val server = TestSupport.server()
    /**
     * A getter, so each use reads TestSupport.app at that moment rather than a value captured when
     * the test object was built.
     */
    private val app get() = TestSupport.app
    /**
     * Captured when the test object is built, before any clockAt call, so it is the zone that
     * tearDown must restore.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TestSupport.quiet()
        // TimeZone.setDefault is process-wide, so leaving a shifted zone would move the clock of
        // every later test in the same JVM.
        TimeZone.setDefault(zone)
    }

    /** The phone's clock shows [hour] o'clock: the local zone is moved so that now is that hour. */
    private fun clockAt(hour: Int) {
        // Kotlin's % keeps the sign of a negative left side, hence the +36 before the second % 24.
        // The result always lies in -12..11, which ZoneOffset.ofHours accepts. Example: hour 3 at
        // UTC hour 20 gives (-17 + 36) % 24 - 12 = 7, and 20 + 7 = 27, which is 3 o'clock. Hour 12
        // at UTC hour 5 also gives offset 7.
        val offset = ((hour - LocalTime.now(ZoneOffset.UTC).hour) % 24 + 36) % 24 - 12
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
    }

    /**
     * Pops the next started intent from the shadow application's queue, so each call consumes one;
     * null when the queue is empty.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Overloads for a fragment's view and for an activity; both look up the layout's
     * R.id.recyclerView and fail if it is absent.
     */
    private fun list(v: View): RecyclerView = v.findViewById(R.id.recyclerView)
    private fun list(a: Activity): RecyclerView = a.findViewById(R.id.recyclerView)
    /**
     * Returns 0 while no adapter is set, so a wait on a count does not throw before the list is
     * wired up.
     */
    private fun count(rv: RecyclerView) = rv.adapter?.itemCount ?: 0
    /** Lets io threads and the main looper run for a while, for things that should not happen. */
    private fun settle(ms: Long) { runCatching { TestSupport.waitFor(ms) { false } } }

    /** The dialog of that kind on show, once there is one. */
    private inline fun <reified T : Dialog> dialog(): T {
        // Waits for a showing dialog of type T; ShadowDialog keeps dismissed dialogs in its list,
        // hence the isShowing check.
        TestSupport.waitFor { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } }
        // Picks the last showing one, since earlier dialogs of the same type may still sit in the
        // list behind it.
        return ShadowDialog.getShownDialogs().filterIsInstance<T>().last { it.isShowing }
    }

    /**
     * The first attached fragment of type F; throws NoSuchElementException when there is none.
     */
    private inline fun <reified F : Fragment> FragmentActivity.fragment(): F = supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** The bound row at [pos], laying the list out if it has not been yet. */
    private fun row(rv: RecyclerView, pos: Int): View {
        // Runs pending main-looper work first, so adapter changes posted by callbacks are applied
        // before looking for the holder.
        shadowOf(getMainLooper()).idle()
        // Scrolls only when the list has a real height, i.e. it has been laid out on screen.
        if (rv.findViewHolderForAdapterPosition(pos) == null && rv.height > 0) { // on screen: scrolled to
            rv.scrollToPosition(pos)
            TestSupport.waitFor { rv.findViewHolderForAdapterPosition(pos) != null }
        }
        // A list that was never laid out gets a manual pass instead. It is 480 px wide and may
        // grow up to 8000 px, so many rows bind in a single pass.
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 480, rv.measuredHeight)
        }
        // Still throws if the position is not bound after both steps, for example when pos is
        // beyond the adapter's count.
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The home screen of [phone], freshly logged in. */
    private fun home(phone: String): MainActivity {
        // Logging in before building MainActivity means the home screen starts with a session and
        // loads as a member.
        TestSupport.login(phone)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The activity sub-tab of the moments tab, with its first page in (the header and ten rows). */
    private fun activityFeed(phone: String): RecyclerView {
        val main = home(phone)
        // Tab 1 holds the moments screen; clicking rbActivity switches it to the activity sub-tab.
        main.showTab(1)
        main.findViewById<View>(R.id.rbActivity).performClick()
        val hot = main.fragment<HomeHotFragment>()
        // The child ActivityFragment is added after the click, so its view may not exist yet.
        TestSupport.waitFor { hot.childFragmentManager.fragments.any { it is ActivityFragment && it.view != null } }
        val rv = list(hot.childFragmentManager.fragments.filterIsInstance<ActivityFragment>().first().view!!)
        // The header plus the first page of ten rows.
        TestSupport.waitFor { count(rv) == 11 }
        // Drops intents started while the home screen loaded, so a test's started() sees only its
        // own clicks.
        shadowOf(app).clearNextStartedActivities()
        return rv
    }

    /** Opens an entry of the Me tab's grid (0 我的活动, 5 意见反馈, 6 常见骗术) and returns the screen it starts. */
    private fun <T : Activity> fromMe(phone: String, entry: Int, cls: Class<T>): T {
        val main = home(phone)
        // Tab 4 is the Me tab, whose grid is a RecyclerView.
        main.showTab(4)
        val grid = list(main.fragment<MyFragment>().view!!)
        shadowOf(app).clearNextStartedActivities()
        row(grid, entry).performClick()
        // Hands back the activity of cls that the grid click started.
        return TestSupport.next(cls)
    }

    /** The matchmaker tab of [phone]'s home screen, its list in; a VIP by gift (7 days) when [vip]. */
    private fun matchmakers(phone: String, vip: Boolean): RecyclerView {
        TestSupport.login(phone)
        // Gifted after login but before MainActivity is built, so the home screen finds the gift
        // at start and shows GiftVipDialog.
        if (vip) server.giftVip(phone, 7)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Claiming the gift through tvObtain makes the member a VIP before the matchmaker tab
        // loads.
        if (vip) dialog<GiftVipDialog>().findViewById<View>(R.id.tvObtain).performClick()
        main.showTab(2)
        val rv = list(main.fragment<MatchMakerFragment>().view!!)
        // The matchmaker list has two rows.
        TestSupport.waitFor { count(rv) == 2 }
        shadowOf(app).clearNextStartedActivities()
        return rv
    }

    private fun image(name: String): Uri {
        val f = File(app.cacheDir, name)
        // Writes a real 40×30 PNG into the cache directory, so the picked file decodes as an
        // image.
        f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(f)
    }

    @Test
    fun activityFeedPagedWithPraise() {
        val rv = activityFeed("13900001301")
        // Position 0 is the feed header, so the first post is row 1.
        val top = row(rv, 1)
        assertEquals("心动官方", text(top, R.id.tvName))
        assertEquals(View.VISIBLE, top.findViewById<View>(R.id.tvTop).visibility)
        assertEquals(View.VISIBLE, top.findViewById<View>(R.id.rlWebLayout).visibility)
        assertEquals("周末西湖徒步交友", text(top, R.id.tvH5Title))
        // The praise count is read first so the click's effect can be checked as +1 and then back.
        val praised = text(top, R.id.tvPraiseNumber).toInt()
        top.findViewById<View>(R.id.ivGiveThumbsUp).performClick()
        // The row is fetched again each time because the adapter may rebind a different view after
        // the update.
        TestSupport.waitFor { text(row(rv, 1), R.id.tvPraiseNumber) == "${praised + 1}" }
        row(rv, 1).findViewById<View>(R.id.ivGiveThumbsUp).performClick()
        TestSupport.waitFor { text(row(rv, 1), R.id.tvPraiseNumber) == "$praised" }

        // Pulling up loads the next page; the count going from 11 to 12 means that page had one
        // post, read at position 11.
        TestSupport.pullUp(rv)
        TestSupport.waitFor { count(rv) == 12 }
        assertEquals("恋爱课堂第4期回顾", text(row(rv, 11), R.id.view_seemore_tvcontent))
    }

    @Test
    fun activityDetailWithCommentsAndSignUpPageWhosePayStepStaysUnpaid() {
        val rv = activityFeed("13900001302")
        row(rv, 1).performClick()
        val detail = TestSupport.next(ActivityDetailActivity::class.java)
        val comments = detail.findViewById<RecyclerView>(R.id.rvComment)
        // The detail page opens its CommentDialog input at once, before its content has loaded.
        val input: Dialog = dialog<CommentDialog>()
        TestSupport.waitFor { text(detail.window.decorView, R.id.tvH5Title) == "周末西湖徒步交友" }
        // Counted after the title shows, so the page's own comment load is already in.
        val before = count(comments)
        (input.findViewById<ViewGroup>(R.id.inputLayout).getChildAt(0) as EditText).setText("报名了，期待！")
        // The input layout's first child is the text field and its second is the send button.
        input.findViewById<ViewGroup>(R.id.inputLayout).getChildAt(1).performClick()
        TestSupport.waitFor { count(comments) == before + 1 }
        // the feed hears the new count
        TestSupport.waitFor { text(row(rv, 1), R.id.tvCommentNumber) == "${before + 1}" }

        detail.findViewById<View>(R.id.rlWebLayout).performClick()
        val web = TestSupport.next(WebViewActivity::class.java)
        val view = (web.findViewById<View>(R.id.pbWebView) as ProgressBarWebView).webView
        // The page URL carries the activity id and then the user id, whose value depends on the
        // session, so only the prefix is compared.
        assertTrue(shadowOf(view).lastLoadedUrl.startsWith("${WebViewActivity.BASE_URL_RELEASE}activity.html?id=1&userId="))
        // the page's sign-up button hands the fee to the app
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "payment:1,99.00,0,0"))
        val pay = dialog<PayDialog>()
        assertEquals("\u00A599.00", pay.text(R.id.tv_pay_money))
        pay.findViewById<View>(R.id.recharge).performClick()
        // The pay attempt ends in the failure toast; the asserts after it check that the dialog
        // stays, nothing is started and the web page is not closed.
        TestSupport.waitFor { TestSupport.toast() == "支付失败" }
        assertTrue(pay.isShowing)
        assertNull(started())
        assertFalse(web.isFinishing)
    }

    @Test
    fun activityPageLoadsAnOrdinaryLinkWithPaymentInItsPath() {
        val rv = activityFeed("13900001315")
        row(rv, 1).findViewById<View>(R.id.rlWebLayout).performClick()
        val web = TestSupport.next(WebViewActivity::class.java)
        val view = (web.findViewById<View>(R.id.pbWebView) as ProgressBarWebView).webView
        val client = shadowOf(view).webViewClient
        // the page's link to the payment terms loads in the page, with no pay step
        assertFalse(client.shouldOverrideUrlLoading(view, "${WebViewActivity.BASE_URL_RELEASE}paymentTerms.html"))
        // No PayDialog was ever shown, showing or dismissed.
        assertTrue(ShadowDialog.getShownDialogs().none { it is PayDialog })
        // the sign-up button's payment link is still the app's
        assertTrue(client.shouldOverrideUrlLoading(view, "payment:1,99.00,0,0"))
        dialog<PayDialog>()
    }

    @Test
    fun myActivitiesInTheirThreeTabs() {
        val phone = "13900001303"
        TestSupport.login(phone)
        // Creates an ACTIVITY order for id 1 at 99.00 on the server; the reply string is unused,
        // and the order stays unpaid until confirmPayment.
        TestSupport.call<String> { PayDialogMdl().aliPay(null, phone, "ACTIVITY", 1, "99.00", null, it) } // signed up, not paid
        val mine = fromMe(phone, 0, MyActivityActivity::class.java)
        val rv = list(mine)
        TestSupport.waitFor { count(rv) == 1 }
        assertEquals("周末西湖徒步交友", text(row(rv, 0), R.id.tvActivityTitle))
        assertEquals("支付报名费", text(row(rv, 0), R.id.btActivityFunction))
        // An unpaid row shows the pay button and a remaining-time countdown.
        assertTrue(text(row(rv, 0), R.id.tvActivityPayTime).startsWith("剩余支付时间："))

        val tabs = mine.findViewById<View>(R.id.tabLayout) as CommonTabLayout
        tabs.getChildAt(1).performClick() // 参加过
        // The second tab empties the list.
        TestSupport.waitFor { count(rv) == 0 }
        tabs.getChildAt(2).performClick() // 未通过
        // On the third tab a count of 0 already holds before any load, so the test lets time pass
        // and then checks that no rows arrived late.
        settle(1000)
        assertEquals(0, count(rv))
        assertTrue(server.confirmPayment(server.lastOrderNo(phone)))
        tabs.getChildAt(0).performClick()
        TestSupport.waitFor { count(rv) == 1 && text(row(rv, 0), R.id.btActivityFunction) == "已支付" }
        row(rv, 0).performClick()
        val page = started()!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("${WebViewActivity.BASE_URL_RELEASE}activity.html?id=1", page.getStringExtra("url"))
    }

    @Test
    fun matchmakersOutsideWorkingHoursAndBookingOneThenChat() {
        // At 3 o'clock the two matchmakers differ: row 0 still takes bookings and row 1 does not,
        // as the server's data for each decides.
        clockAt(3)
        val rv = matchmakers("13900001304", vip = true)
        assertEquals("李红娘", text(row(rv, 0), R.id.tvName))
        assertEquals("预约咨询", text(row(rv, 0), R.id.tvButtonContent))
        assertEquals("非预约时间", text(row(rv, 1), R.id.tvButtonContent))

        row(rv, 1).findViewById<View>(R.id.llFunctionButton).performClick()
        val off = dialog<AppointmentMatchmakerDialog>()
        assertEquals("非工作时间", off.text(R.id.tvTitle))
        assertEquals("接收预约时间：09:00-18:00", off.text(R.id.tvWorkTime))
        // The off-hours dialog's bottom button only closes it and starts nothing.
        off.findViewById<View>(R.id.llBottomButton).performClick()
        assertFalse(off.isShowing)
        assertNull(started())

        row(rv, 0).findViewById<View>(R.id.llFunctionButton).performClick()
        // The dialog is looked up again on each wait because its title changes to 预约成功 only after
        // the booking request answers.
        TestSupport.waitFor { dialog<AppointmentMatchmakerDialog>().text(R.id.tvTitle) == "预约成功" }
        val booked = dialog<AppointmentMatchmakerDialog>()
        assertEquals("立即咨询", booked.text(R.id.tvButtonContent))
        // After a booking, the bottom button starts ChatActivity with the matchmaker's user id and
        // the isMatchmaker flag.
        booked.findViewById<View>(R.id.llBottomButton).performClick()
        val chat = TestSupport.nextIntent()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(2001, chat.getIntExtra("chatUserId", 0))
        assertTrue(chat.getBooleanExtra("isMatchmaker", false))
        assertFalse(booked.isShowing)
    }

    @Test
    fun matchmakerAlreadyBookedElsewhereOrFullIsRefused() {
        // Noon, inside the 09:00-18:00 booking hours.
        clockAt(12)
        val rv = matchmakers("13900001305", vip = true)
        row(rv, 0).findViewById<View>(R.id.llFunctionButton).performClick()
        TestSupport.waitFor { dialog<AppointmentMatchmakerDialog>().text(R.id.tvTitle) == "预约成功" }
        dialog<AppointmentMatchmakerDialog>().dismiss()
        // A member who already holds a booking is refused a second one with a
        // RightTopCloseButtonDialog.
        row(rv, 1).findViewById<View>(R.id.llFunctionButton).performClick()
        val again = dialog<RightTopCloseButtonDialog>()
        assertEquals("已有预约", again.text(R.id.tvTitle))
        again.findViewById<View>(R.id.tvDialogButton).performClick()
        assertFalse(again.isShowing)

        // another member takes 周红娘's only booking of the day
        val other = "13900001306"
        TestSupport.login(other)
        server.giftVip(other, 7)
        // A bare Activity hosts the Dialog that getGiftVip needs; the second member claims the
        // gift and books matchmaker 2002 through the models, without the matchmaker screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TestSupport.call<Int> { MainMdl().getGiftVip(Dialog(host), it) }
        TestSupport.call<Any> { MatchMakerServiceMdl().appointmentMatchMaker(null, hashMapOf<String, Any>("hnUserId" to 2002), it) }
        // A third member then sees row 1 as full.
        val full = matchmakers("13900001307", vip = true)
        assertEquals("今日已满员", text(row(full, 1), R.id.tvButtonContent))
        row(full, 1).findViewById<View>(R.id.llFunctionButton).performClick()
        val d = dialog<AppointmentMatchmakerDialog>()
        assertEquals("今日预约已满", d.text(R.id.tvTitle))
        assertEquals("预约 周红娘 的用户已满员，请明日再来，或选择其它红娘预约。", d.text(R.id.tvContent))
    }

    @Test
    fun nonVipIsOfferedMembershipInsteadOfABooking() {
        clockAt(12)
        val rv = matchmakers("13900001308", vip = false)
        // Without VIP, the booking button offers membership instead of sending a booking request.
        row(rv, 0).findViewById<View>(R.id.llFunctionButton).performClick()
        val offer = dialog<RightTopCloseButtonDialog>()
        assertEquals("会员专属权益", offer.text(R.id.tvTitle))
        offer.findViewById<View>(R.id.tvDialogButton).performClick()
        assertFalse(offer.isShowing)
        assertEquals(OpenVipActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun loveBookCategoriesAndArticlesForSvipOnly() {
        val phone = "13900001309"
        TestSupport.login(phone)
        // the book list page, as the recommendations' book card opens it
        val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)
            .putExtra("url", "bookList.html").putExtra("needHost", true).putExtra("type", "loveVideoBookList")).setup().get()
        // The page is built with the extras the recommendations card uses, and its right title
        // button opens the category list.
        web.findViewById<View>(R.id.tv_title_right).performClick()
        val book = TestSupport.next(LoveBookActivity::class.java)
        TestSupport.waitFor { count(list(book)) == 3 } // two categories and the footer
        assertEquals("初次见面", text(row(list(book), 0), R.id.tvTitle))
        // Opening a category lists its articles.
        row(list(book), 0).performClick()
        val articles = TestSupport.next(LoveBookItemActivity::class.java)
        TestSupport.waitFor { count(list(articles)) == 2 }
        assertEquals("穿搭建议", text(row(list(articles), 0), R.id.tvContent))

        // Without SVIP the article shows OpenSVipDialog and starts nothing until the dialog's
        // button is used.
        row(list(articles), 0).performClick()
        val offer = dialog<OpenSVipDialog>()
        assertEquals("年卡会员专属权益\n沟通有技巧，互动有方法", offer.text(R.id.tvContent))
        assertNull(started())
        offer.findViewById<View>(R.id.tvOpenSvip).performClick()
        assertEquals(OpenVipActivity::class.java.name, started()!!.component!!.className)

        // once the yearly SVIP plan is paid, the article opens
        TestSupport.call<String> { PayDialogMdl().aliPay(null, phone, "VIP", 3, "368.00", null, it) }
        assertTrue(server.confirmPayment(server.lastOrderNo(phone)))
        // Logging in again refreshes the stored user info, so Config.isSVip reflects the new plan
        // before the same row is tapped.
        TestSupport.login(phone)
        assertTrue(Config.isSVip)
        row(list(articles), 0).performClick()
        val page = started()!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The article opens as lovebook.html with its id and the loveBookDetail type.
        assertEquals("${WebViewActivity.BASE_URL_RELEASE}lovebook.html?id=11", page.getStringExtra("url"))
        assertEquals("loveBookDetail", page.getStringExtra("type"))
    }

    @Test
    fun commonScams() {
        // Entry 6 of the Me grid.
        val scams = fromMe("13900001310", 6, CommonDeceptionActivity::class.java)
        TestSupport.waitFor { count(list(scams)) == 2 }
        assertEquals("以投资理财为名借钱", text(row(list(scams), 0), R.id.tvContent))
        row(list(scams), 1).performClick()
        // The second scam opens its question page by id.
        assertEquals("${WebViewActivity.BASE_URL_RELEASE}question.html?id=2", started()!!.getStringExtra("url"))
    }

    @Test
    fun relationshipTimelineFromALikedPerson() {
        TestSupport.login("13900001311")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The timeline is reached from a MyLoveItem row, so the test hosts that item in its own
        // adapter over one LoveInfoBean on a bare Activity.
        val rv = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(rv)
        val people = arrayListOf(LoveInfoBean(1003, "小雨", 26, "杭州", "", "", "", "", "u1003", 0))
        rv.adapter = object : BaseRecyclerAdapter<LoveInfoBean>(host, people) {
            override fun setItem(viewType: Int) = MyLoveItem(host)
        }
        row(rv, 0).findViewById<View>(R.id.tvEmotionalLine).performClick()
        val line = TestSupport.next(EmotionalLineActivity::class.java)
        assertEquals(6, count(list(line))) // the header and five stages
        // The first stage row hides its top connector and the later rows show it.
        assertEquals(View.GONE, row(list(line), 1).findViewById<View>(R.id.topLine).visibility)
        assertEquals(View.VISIBLE, row(list(line), 2).findViewById<View>(R.id.topLine).visibility)
    }

    @Test
    fun feedbackWithCategoryTextAndUpToThreeImagesThenMyList() {
        // Granting these runtime permissions up front lets the image picker start without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        TestSupport.deviceStorage()
        val form = fromMe("13900001312", 5, FeedBackActivity::class.java)
        val types = form.findViewById<RecyclerView>(R.id.recyclerview)
        TestSupport.waitFor { count(types) == 3 }
        // Category 1 is the one the list page later shows as 程序错误.
        row(types, 1).performClick()
        assertEquals("提交", text(form.window.decorView, R.id.tvSubmit))
        form.findViewById<EditText>(R.id.etFeedBack).setText("聊天页偶尔闪退")
        val images = form.findViewById<RecyclerView>(R.id.rvImage)
        // The first image tile is the add tile; tapping it starts a picker for a result.
        row(images, 0).findViewById<View>(R.id.ivImage).performClick()
        TestSupport.waitFor { shadowOf(form).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(form).nextStartedActivityForResult
        // Four picked images: one URI from newRawUri with an empty label plus three added items,
        // to check the cap of three.
        val four = ClipData.newRawUri("", image("f1.png")).apply { listOf("f2.png", "f3.png", "f4.png").forEach { addItem(ClipData.Item(image(it))) } }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = four })
        assertEquals(3, count(images)) // three photos, no add tile left
        assertEquals(View.VISIBLE, row(images, 2).findViewById<View>(R.id.ivDelete).visibility)

        shadowOf(app).clearNextStartedActivities()
        form.findViewById<View>(R.id.tvSubmit).performClick()
        // A longer wait, since three images are uploaded before the form submits.
        TestSupport.waitFor(10000) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("提交成功", TestSupport.next(SuccessActivity::class.java).findViewById<TextView>(R.id.tvTitleContent).text.toString())
        // The form closes once the success page is started.
        assertTrue(form.isFinishing)

        // A fresh form opened directly; its right title button lists the member's own feedback.
        val again = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        again.findViewById<View>(R.id.tv_title_right).performClick()
        val mine = TestSupport.next(FeedBackListActivity::class.java)
        TestSupport.waitFor { count(list(mine)) == 1 }
        val entry = row(list(mine), 0)
        assertEquals("程序错误", text(entry, R.id.tvType))
        assertEquals("聊天页偶尔闪退", text(entry, R.id.tvFeedBackContent))
        val strip = entry.findViewById<ViewGroup>(R.id.horizontalImage)
        assertEquals(3, strip.childCount)
        strip.getChildAt(2).performClick()
        // Tapping the third thumbnail opens PhotoActivity at index 2.
        val photo = started()!!
        assertEquals(PhotoActivity::class.java.name, photo.component!!.className)
        assertEquals(2, photo.getIntExtra("index", -1))
    }

    @Test
    fun feedbackNeedsACategoryThenText() {
        val form = fromMe("13900001313", 5, FeedBackActivity::class.java)
        val submit = form.findViewById<View>(R.id.tvSubmit)
        TestSupport.waitFor { count(form.findViewById(R.id.recyclerview)) == 3 }
        // Submit stays unclickable until a category is chosen.
        assertFalse(submit.isClickable)
        row(form.findViewById(R.id.recyclerview), 0).performClick()
        assertTrue(submit.isClickable)
        // Text of spaces only counts as empty and gives the 请填写反馈内容 toast.
        form.findViewById<EditText>(R.id.etFeedBack).setText("   ")
        submit.performClick()
        assertEquals("请填写反馈内容", TestSupport.toast())
        // Waits half a second to show that no page starts and the form stays open after that
        // toast.
        settle(500)
        assertNull(started())
        assertFalse(form.isFinishing)
    }

    @Test
    fun anActivityPostThatIsGoneSaysSo() {
        TestSupport.login("13900001314")
        // Detail id 999999 is one the server does not have.
        val detail = Robolectric.buildActivity(ActivityDetailActivity::class.java,
            Intent(app, ActivityDetailActivity::class.java).putExtra("detailId", 999999)).setup().get()
        TestSupport.waitFor { TestSupport.toast() == "动态不存在或已删除" }
        // The failed load leaves the comment list empty.
        assertEquals(0, count(detail.findViewById(R.id.rvComment)))
    }
}
