package com.caldevia

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.caldevia.app.Constants
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.LoginUserBean
import com.caldevia.stubserver.StubServer
import com.caldevia.ui.activity.LaunchActivity
import com.caldevia.ui.contract.model.LoginMdl
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Helpers shared by the tests of every area: the server stand-in, a real SMS login through the app's own
 * login model, waiting for work on RxJava's io threads, and following the screens the app starts.
 */
object TestSupport {

    @JvmStatic
    val app: Application get() = RuntimeEnvironment.getApplication()

    private var freshFor: Application? = null

    /**
     * The server stand-in of this class loader; starting it points NetWorkManager at it (caldevia.baseUrl).
     * The first call in a test also gives the app an empty EventBus, as a new process has: the sandbox keeps
     * statics from test to test, and the screens of earlier tests, never destroyed, would still get events.
     */
    @JvmStatic
    fun server(): StubServer {
        if (freshFor !== app) {
            freshFor = app
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        }
        return StubServer.shared()
    }

    /**
     * Logs [phone] in by SMS as the app does, against the stand-in: LoginMdl asks the server to send a code,
     * logs in with the code the server sent, the IM stand-in logs in with the user's IM account, and the
     * session is stored in SPF as LoginVerificationPre stores it. Returns the user id. Opens no screen.
     */
    @JvmStatic
    fun login(phone: String): Int {
        server()
        // getCode shows a progress dialog while it waits, so it needs a window to show it in
        val host = Robolectric.buildActivity(Activity::class.java).create().get() // created, not started: it is no screen for the app's online notice
        call<Boolean> { LoginMdl().getCode(Dialog(host), phone, it) }
        val s = call<LoginUserBean> { LoginMdl().userlogin(null, "", Constants.umToken, phone, "", server().smsCode(phone), it) }!!
        var im: Boolean? = null
        TUIKit.login(s.imUserName, s.imUserSig, object : IUIKitCallBack {
            override fun onSuccess(data: Any?) { im = true }
            override fun onError(module: String, code: Int, desc: String) { im = false }
        })
        waitFor { im != null }
        Config.isVip = s.vipStatus
        Config.isSVip = s.svipStatus
        SPF.setKeySession(s.sessionKey)
        SPF.setKeyUserId(s.userId)
        SPF.setPhone(s.mobile)
        SPF.setKeyUserName(s.userName)
        SPF.setNickName(s.nickName)
        SPF.setKeyHeadurl(s.avatarUrl)
        SPF.setKeyAboutme(s.aboutMe)
        SPF.setKeyImusername(s.imUserName)
        SPF.setKeyImusersig(s.imUserSig)
        s.sex?.let { SPF.setKeySex(it) }
        host.finish()
        return s.userId
    }

    /** Runs one of the app's model calls and waits for its answer; a failure fails the test. */
    inline fun <reified T> call(crossinline start: (SimpleCallback<T>) -> Unit): T? {
        var done = false
        var failed: String? = null
        var result: T? = null
        start(object : SimpleCallback<T>() {
            override fun onSuccess(message: String?, o: T?) { result = o; done = true }
            override fun onFailed(message: String?, response: FailedResponse?) { failed = message ?: "failed"; done = true }
        })
        waitFor { done }
        if (failed != null) throw AssertionError(failed)
        return result
    }

    /** A finger drawing [list] up at its end, as a user asks for the next page (its parent is the refresh layout). */
    @JvmStatic
    fun pullUp(list: RecyclerView) {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { !list.canScrollVertically(1) }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)
                .forEach { (action, y) -> (list.parent as View).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
    }

    /**
     * Storage as on a device: the public Pictures folder inside external storage (the FileProvider root
     * `external-path`), and no FileProvider roots kept in its static cache from an earlier test's folders.
     */
    @JvmStatic
    fun deviceStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Waits (up to 3 s) until no request of this test is still on RxJava's io threads. Their answers are then
     * posted into this test's main looper, which the sandbox empties; an answer posted later would land in the
     * next test and close or fill that test's screens' leftovers. Tests call it last.
     */
    @JvmStatic
    fun quiet() {
        val end = System.currentTimeMillis() + 3000
        var idleTwice = 0
        while (idleTwice < 2 && System.currentTimeMillis() < end) {
            val busy = Thread.getAllStackTraces().keys.any { it.name.startsWith("RxCachedThreadScheduler") && it.state == Thread.State.RUNNABLE }
            idleTwice = if (busy) 0 else idleTwice + 1
            Thread.sleep(20)
        }
    }

    /**
     * Runs the main looper until [done] holds (default limit 5 s), giving io threads time in between. The
     * looper's clock moves on with real time, so delayed posts (postDelayed, countdowns) fire as on a device.
     */
    @JvmStatic
    @JvmOverloads
    fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (true) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            if (done()) return
            if (now > end) throw AssertionError("timed out after $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /** Waits (up to 5 s) for the app to ask for a screen and returns the last such request, taking it off the list. */
    @JvmStatic
    fun nextIntent(): Intent {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** Builds and shows the screen the app asks to start next (Robolectric only records the intent). */
    @JvmStatic
    fun <T : Activity> next(cls: Class<T>): T {
        val intent = nextIntent()
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Opens the app from its launcher and taps "allow" on the permissions it asks for (once per install). */
    @JvmStatic
    fun launch(intent: Intent = Intent(app, LaunchActivity::class.java)): LaunchActivity {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
        shadowOf(launch).lastRequestedPermission?.let { asked ->
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            // the system's permission dialog, not a screen of the app
            shadowOf(app).clearNextStartedActivities()
        }
        return launch
    }

    /** The text of the last toast shown. */
    @JvmStatic
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
