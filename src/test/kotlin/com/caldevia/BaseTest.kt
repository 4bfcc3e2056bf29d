/*
 * Tests of the shared base layer: NetWorkManager's reply envelope and session handling, SPF and
 * ACache storage, and BaseRecyclerAdapter's positions. call() wraps a request in a SimpleCallback
 * that fills a Reply and then sets done, and waits until done is true. Each test can then read ok,
 * msg, data and failed in order, as if the request were synchronous.
 */
package com.caldevia

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.net.retrofit.NetWorkManager
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.cache.ACache
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.LoginUserBean
import com.caldevia.ui.contract.model.LoginMdl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

/** The shared base: NetWorkManager's {code, msg, data} envelope and session, SPF/ACache, BaseRecyclerAdapter. */
@RunWith(RobolectricTestRunner::class)
class BaseTest {

    @After
    fun quiet() = TestSupport.quiet()

    /**
     * done is set last in both branches, so the waiter sees every other field already filled; ok
     * stays false on failure.
     */
    class Reply<T> {
        var done = false
        var ok = false
        var msg: String? = null
        var data: T? = null
        var failed: FailedResponse? = null
    }

    private val server = TestSupport.server()

    /** Starts a request with a callback typed T (NetWorkManager parses into T) and waits for its answer on the main thread. */
    private inline fun <reified T> call(start: (SimpleCallback<T>) -> Unit): Reply<T> {
        val r = Reply<T>()
        start(object : SimpleCallback<T>() {
            override fun onSuccess(message: String?, o: T?) {
                r.ok = true; r.msg = message; r.data = o; r.done = true
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                r.msg = message; r.failed = response; r.done = true
            }
        })
        // Callbacks arrive on the main thread, so this waits for them rather than returning at
        // once.
        TestSupport.waitFor { r.done }
        return r
    }

    @Test
    fun envelopeGivesBeanOnSuccessAndCodeWithMessageOnFailure() {
        val phone = "13900000101"
        // sendCode answers true in data; server.smsCode then reads back the code the server issued
        // for that phone.
        assertTrue(call<Boolean> { NetWorkManager.getInstance().postBody(null, "common/sms/sendCode", hashMapOf<String, Any>("mobile" to phone), it, null) }.data!!)
        // Prefixing "x" makes the code differ from the issued one, which gives code 100002 and its
        // message.
        val wrong = call<LoginUserBean> { LoginMdl().userlogin(null, "", "", phone, "", "x" + server.smsCode(phone), it) }
        assertFalse(wrong.ok)
        assertEquals("验证码错误", wrong.msg)
        assertEquals(100002, wrong.failed!!.failCode)

        val login = call<LoginUserBean> { LoginMdl().userlogin(null, "", "", phone, "", server.smsCode(phone), it) }
        assertTrue(login.ok)
        assertEquals(phone, login.data!!.mobile)
        assertTrue(login.data!!.userId != 0 && !login.data!!.sessionKey.isNullOrEmpty())
    }

    @Test
    fun sessionIsReadAtEachRequestAndUnknownSessionLogsOut() {
        TestSupport.login("13900000102")
        // a GET has no body: the session travels in the common headers only
        assertTrue(call<Any> { NetWorkManager.getInstance().get(null, "userInfo/me", null, it, null) }.ok)

        // An unknown session gives failCode 100001 and then a logout that clears the user id,
        // session and phone.
        SPF.setKeySession("unknown")
        val out = call<Any> { NetWorkManager.getInstance().get(null, "userInfo/me", null, it, null) }
        assertEquals(100001, out.failed!!.failCode)
        // the logout is posted after the failure, from the io thread: it may come a moment later
        TestSupport.waitFor { SPF.getKeyUserId() == 0 }
        assertEquals("", SPF.getKeySession())
        assertEquals("", SPF.getPhone())
    }

    @Test
    fun storedValuesSurviveNewCacheAndMissingIntIsZero() {
        assertEquals(0, SPF.getKeyShowOneOnOneTips())
        SPF.setKeySession("s1")
        SPF.setKeyUserId(42)
        // Re-initialising ACache keeps the values, so they are read from storage and not only from
        // memory.
        ACache.init(getApplication())
        assertEquals("s1", SPF.getKeySession())
        assertEquals(42, SPF.getKeyUserId())
    }

    @Test
    fun adapterHandsDataPositionsToItemsAndClicks() {
        val context = getApplication()
        val bound = mutableListOf<Pair<String?, Int>>()
        val clicks = mutableListOf<Int>()
        val adapter = object : BaseRecyclerAdapter<String>(context, mutableListOf("a", "b", "c")) {
            override fun setItem(viewType: Int): ViewHolderItem<*> = object : ViewHolderItem<String>() {
                override fun getContentViewId() = R.layout.dialog_custom_success_layout
                override fun handleData(entity: String?, position: Int, type: Int) {
                    bound.add(entity to position)
                }
            }
        }
        // The header takes adapter position 0, so the data binds at 0..2 while a click on adapter
        // position 2 reports data position 1.
        adapter.addHeaderView(TextView(context))
        adapter.setOnRecyclerItemClickListener { _, position -> clicks.add(position) }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // An exact 1080×1920 pass is large enough that all three rows bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        assertEquals(listOf("a" to 0, "b" to 1, "c" to 2), bound)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf(1), clicks)
    }
}
