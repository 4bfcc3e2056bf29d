package com.caldevia

import android.content.Intent
import com.caldevia.broadcast.OfflineBroadCast
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/** The online/offline notice (the rest of the chat tests waits in ChatTest.kt.pending for the screens to join the build). */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val server = TestSupport.server()
    private val app get() = TestSupport.app
    private val vipPhone = "13900000001" // 小雨, user 1001, a VIP

    @After
    fun reset() {
        RxJavaPlugins.reset()
    }

    /** Lets work on the io threads (subscribing the countdown, requests) run, and the main looper after it. */
    private fun settle() {
        TestSupport.waitFor { true }
        Thread.sleep(300)
        TestSupport.waitFor { true }
    }

    private fun online(phone: String): Int {
        val st = ReflectionHelpers.getField<Any>(server, "st")
        val user = ReflectionHelpers.callInstanceMethod<Any>(st, "byMobile", ReflectionHelpers.ClassParameter.from(String::class.java, phone))
        return ReflectionHelpers.getField(user, "online")
    }

    /** The offline countdown runs on [clock]; the requests keep the real schedulers. */
    private fun offline(clock: TestScheduler, receiver: () -> Unit) {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        receiver()
        settle()
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }

    @Test
    fun goingToTheBackgroundAndBackTellsTheServerOfflineThenOnline() {
        val phone = "13900001006"
        TestSupport.login(phone)
        app.sendBroadcast(Intent(OfflineBroadCast.APPOnLINENOFITY).setPackage(app.packageName))
        TestSupport.waitFor { online(phone) == 1 }
        val clock = TestScheduler()
        offline(clock) { app.sendBroadcast(Intent(OfflineBroadCast.APPOFFLINENOFITY).setPackage(app.packageName)) }
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        settle()
        assertEquals(1, online(phone)) // offline only once the countdown has run out
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        TestSupport.waitFor { online(phone) == 0 }

        // back within the minute: a receiver of its own (the system makes one per broadcast) stops the countdown
        offline(clock) { OfflineBroadCast().onReceive(app, Intent(OfflineBroadCast.APPOFFLINENOFITY)) }
        OfflineBroadCast().onReceive(app, Intent(OfflineBroadCast.APPOnLINENOFITY))
        TestSupport.waitFor { online(phone) == 1 }
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        settle()
        assertEquals(1, online(phone))
    }
}
