package com.caldevia

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.event.NotificationEvnet
import com.caldevia.ui.activity.DynamicsDetailActivity
import com.caldevia.ui.activity.GuideActivity
import com.caldevia.ui.activity.LaunchActivity
import com.caldevia.ui.activity.LoginActivity
import com.caldevia.ui.activity.LoginVerificationActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.activity.NickNameSetActivity
import com.caldevia.ui.activity.RealNameAuthenticationActivity
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.dialog.CouponDialog
import com.caldevia.ui.dialog.GiftVipDialog
import com.caldevia.ui.fragment.HomeHotFragment
import com.caldevia.ui.fragment.MatchMakerFragment
import com.caldevia.ui.fragment.MessageFragment
import com.caldevia.ui.fragment.MyFragment
import com.caldevia.ui.fragment.RecommendFragment
import com.caldevia.ui.view.VerificationCodeView
import com.chuanglan.shanyan_sdk.ShanYanOneKeyActivity
import com.flyco.tablayout.CommonTabLayout
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The start: splash, guide, SMS and one-key login, the home screen's tabs, the logout the server asks for. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NullTextToast::class])
class StartTest {

    /**
     * Runs after every test and waits until no request is left on RxJava's io threads, so that an
     * answer cannot fall into the next test's main looper.
     */
    @After
    fun quiet() = TestSupport.quiet()

    /**
     * JUnit makes a new instance for each test, so this call runs once per test and gives the app
     * an empty EventBus whenever the sandbox's Application has changed.
     */
    private val server = TestSupport.server()

    /** Types the phone on the login screen and asks for a code; returns the code screen once the server sent it. */
    private fun askCode(phone: String): LoginVerificationActivity {
        // setup() takes the login screen through create, start and resume, so its views and
        // listeners are live before the phone is typed.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.input_phone).setText(phone)
        login.findViewById<TextView>(R.id.get_code).performClick()
        val verify = TestSupport.next(LoginVerificationActivity::class.java)
        TestSupport.waitFor { !verify.findViewById<TextView>(R.id.get_code).isClickable }
        return verify
    }

    /**
     * setVerificationCode fills the whole code view at once, which the code screen handles as a
     * finished entry and sends to the server.
     */
    private fun type(verify: LoginVerificationActivity, code: String) =
            verify.findViewById<VerificationCodeView>(R.id.verificationCode).setVerificationCode(code)

    /**
     * Each call removes the request it returns, so two calls in a row read two stacked screens
     * with the topmost first.
     */
    private fun nextScreen(): String? = TestSupport.nextIntent().component?.className

    @Test
    fun firstStartShowsTheGuideThenTheLogin() {
        // On a first start the splash goes to the guide, and launch has already granted the
        // permissions it asked for.
        val guide = TestSupport.launch().let { TestSupport.next(GuideActivity::class.java) }
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)
        // Jumps straight to page 3, and idling the main looper lets the pager lay that page out,
        // so a child with a click listener exists for the next line to tap.
        pager.currentItem = 3
        shadowOf(getMainLooper()).idle()
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
        // The guide's tap stores the first-start flag as the string "false", which
        // oneKeyLoginLogsTheCarriersNumberIn sets by hand to skip the guide.
        assertEquals("false", SPF.getKeyAppIsFirstStart())
        // the carrier's one-key page; "切换其他手机号" leads to the SMS login
        val oneKey = TestSupport.next(ShanYanOneKeyActivity::class.java)
        // tvChangePhone is the link on the carrier's page, and tapping it must request
        // LoginActivity.
        oneKey.findViewById<TextView>(R.id.tvChangePhone).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }

    @Test
    fun smsLoginWithTheSentCodeGoesToTheWizardOrHome() {
        val phone = "13700000005"
        val verify = askCode(phone)
        val sent = server.smsCode(phone)
        type(verify, if (sent == "0000") "1111" else "0000")
        // A wrong code must leave the user on the code screen with the error toast and no session.
        TestSupport.waitFor { TestSupport.toast() == "验证码错误" }
        type(verify, sent)
        // a new user sets a nickname first, over the profile wizard's first step, the real-name check
        assertEquals(NickNameSetActivity::class.java.name, nextScreen())
        assertEquals(RealNameAuthenticationActivity::class.java.name, nextScreen())
        // The session key is stored even though the user is not finished with the profile yet.
        assertTrue(SPF.getKeySession().isNotEmpty())

        val complete = askCode("13900000001")
        type(complete, server.smsCode("13900000001"))
        assertEquals(MainActivity::class.java.name, nextScreen())
        assertEquals(1001, SPF.getKeyUserId())
    }

    @Test
    fun loginTakesOnlyAnElevenDigitNumberStartingWith1() {
        // The login screen is built on its own here, with no splash before it.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val input = login.findViewById<EditText>(R.id.input_phone)
        val getCode = login.findViewById<TextView>(R.id.get_code)
        // Ten digits keep get_code disabled, so a click could not even be tried.
        input.setText("1390000000")
        assertFalse(getCode.isEnabled)
        // Eleven digits enable the button, but a leading 2 is refused when it is tapped.
        input.setText("23900000001")
        getCode.performClick()
        assertEquals("手机号有误，请核对", TestSupport.toast())
        // peekNextStartedActivity returning null shows that the refused number opened no code
        // screen.
        assertEquals(null, shadowOf(TestSupport.app).peekNextStartedActivity())
    }

    @Test
    fun oneKeyLoginLogsTheCarriersNumberIn() {
        // A stored "false" makes the splash go to the one-key page instead of the guide.
        SPF.setKeyAppIsFirstStart("false")
        // The one-key login reads the carrier's number from this property, and the finally block
        // clears it because system properties outlive the test in the same JVM.
        System.setProperty("caldevia.onekeyPhone", "13900000001")
        try {
            val page = TestSupport.launch().let { TestSupport.next(ShanYanOneKeyActivity::class.java) }
            val views = ArrayList<View>()
            // The button is found by its label; findViewsWithText collects every view in the
            // page's window that carries that text.
            page.window.decorView.findViewsWithText(views, "一键登录", View.FIND_VIEWS_WITH_TEXT)
            (views.first { it is Button }).performClick()
            assertEquals(MainActivity::class.java.name, nextScreen())
            assertEquals(1001, SPF.getKeyUserId())
            // The one-key page finishes itself once the login succeeds, so Back cannot return to
            // it.
            assertTrue(page.isFinishing)
        } finally {
            System.clearProperty("caldevia.onekeyPhone")
        }
    }

    @Test
    fun aReturningUserSeesTheAdThenHome() {
        // A stored session makes the splash show the ad instead of the login.
        TestSupport.login("13900000001")
        // skip
        val skipped = TestSupport.launch()
        // jump_ad turns visible only once the ad has loaded, and it is the control this test taps
        // to skip the ad.
        TestSupport.waitFor { skipped.findViewById<View>(R.id.jump_ad).visibility == View.VISIBLE }
        skipped.findViewById<View>(R.id.jump_ad).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen())
        // tap: the ad's page, then home when the user comes back from it
        val tapped = TestSupport.launch()
        TestSupport.waitFor { tapped.findViewById<View>(R.id.jump_ad).visibility == View.VISIBLE }
        // Tapping the ad image opens the web page for ad id 1 and holds the home screen back until
        // that page returns.
        tapped.findViewById<View>(R.id.ivAd).performClick()
        val ad = TestSupport.nextIntent()
        assertEquals(WebViewActivity::class.java.name, ad.component?.className)
        assertEquals("${WebViewActivity.BASE_URL_RELEASE}activity.html?id=1", ad.getStringExtra("url"))
        // receiveResult hands the web page's result to the splash's onActivityResult, as if the
        // user came back from it, and only then is home requested.
        shadowOf(tapped).receiveResult(ad, Activity.RESULT_OK, null)
        assertEquals(MainActivity::class.java.name, nextScreen())
    }

    @Test
    fun aPushOpensItsTargetOverHome() {
        TestSupport.login("13900000001")
        // The push payload travels as a JSON string in the customParam extra; msgType PRAISE with
        // id 7 names one entry in the dynamics.
        val launch = TestSupport.launch(Intent(TestSupport.app, LaunchActivity::class.java).putExtra("customParam", "{\"msgType\":\"PRAISE\",\"id\":7}"))
        TestSupport.waitFor { launch.findViewById<View>(R.id.jump_ad).visibility == View.VISIBLE }
        launch.findViewById<View>(R.id.jump_ad).performClick()
        val target = TestSupport.nextIntent()
        assertEquals(DynamicsDetailActivity::class.java.name, target.component?.className)
        // The push's id of 7 must reach the detail screen as the dynamicsId extra; 0 would mean
        // the extra was missing.
        assertEquals(7, target.getIntExtra("dynamicsId", 0))
        // Home was requested before the detail screen, so it comes off the list second, with the
        // detail stacked over it.
        assertEquals(MainActivity::class.java.name, nextScreen())
    }

    @Test
    fun anOfflineChatPushOpensTheMessages() {
        TestSupport.login("13900000001")
        // An IM offline push arrives as the ext extra, with the message inside its entity object.
        val launch = TestSupport.launch(Intent(TestSupport.app, LaunchActivity::class.java).putExtra("ext", """{"entity":{"version":1,"action":1,"content":"新消息"}}"""))
        TestSupport.waitFor { launch.findViewById<View>(R.id.jump_ad).visibility == View.VISIBLE }
        launch.findViewById<View>(R.id.jump_ad).performClick()
        val home = TestSupport.nextIntent()
        assertEquals(MainActivity::class.java.name, home.component?.className)
        // Home is built from the splash's own intent, so its extras choose the tab it opens on.
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        assertEquals(listOf(MessageFragment::class.java), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        // Tab 3 is the fourth tab, the messages: recommend is 0, hot 1, match maker 2, messages 3
        // and my 4.
        assertEquals(3, main.findViewById<CommonTabLayout>(R.id.mainTabLayout).currentTab)
    }

    @Test
    fun theHomeTabsSwitchTheirScreens() {
        TestSupport.login("13900000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.mainTabLayout)
        // A lambda, so that each call reads the visible fragments afresh after a tab switch.
        val shown = { main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass } }
        assertEquals(listOf(RecommendFragment::class.java), shown())
        // Tab 0 is the recommend tab already on show, so the fragment at list index i belongs to
        // tab child i + 1; for example MessageFragment is i = 2, child 3.
        listOf(HomeHotFragment::class.java, MatchMakerFragment::class.java, MessageFragment::class.java, MyFragment::class.java)
                .forEachIndexed { i, tab ->
                    tabs.getChildAt(i + 1).performClick()
                    // Idling lets the tab's fragment transaction commit before the visible
                    // fragments are read.
                    shadowOf(getMainLooper()).idle()
                    assertEquals(listOf(tab), shown())
                }
        // a "recommend" push brings the recommendations back
        EventBus.getDefault().post(NotificationEvnet())
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(RecommendFragment::class.java), shown())
    }

    @Test
    fun homeShowsTheCouponsAndTheVipDaysTheServerGives() {
        val phone = "13700000009"
        TestSupport.login(phone)
        server.giftVip(phone, 3)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The two dialogs come from separate requests and may show in either order, so the test
        // waits until both are showing.
        TestSupport.waitFor { ShadowDialog.getShownDialogs().count { it.isShowing && (it is CouponDialog || it is GiftVipDialog) } == 2 }
        val gift = ShadowDialog.getShownDialogs().first { it is GiftVipDialog }
        // The dialog's title carries the number of days the server granted, here 3.
        assertEquals("试用会员 3 天", gift.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun aCallAnswered100001GoesBackToTheLogin() {
        TestSupport.login("13900000001")
        SPF.setKeySession("expired")
        // On 100001 the home screen clears the session, requests the login screen and finishes
        // itself.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val login = TestSupport.nextIntent()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(main.get().isFinishing)
        // The session is emptied rather than left holding the expired value.
        assertEquals("", SPF.getKeySession())
        // the login screen opens, and the home screen ends what it still has in flight
        Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        // Takes home through pause, stop and destroy after the login has opened.
        main.pause().stop().destroy()
    }
}
