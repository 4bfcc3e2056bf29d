package com.caldevia

import com.caldevia.ui.activity.OrderActivity
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.ui.activity.BuyVipSuccessActivity
import com.caldevia.ui.activity.CouponActivity
import com.caldevia.ui.activity.OpenVipActivity
import com.caldevia.ui.activity.RefundApplySuccessActivity
import com.caldevia.ui.activity.VipActivity
import com.caldevia.ui.activity.VipRefundActivity
import com.caldevia.ui.contract.model.MainMdl
import com.caldevia.ui.contract.model.PayDialogMdl
import com.caldevia.ui.dialog.GiftVipDialog
import com.caldevia.ui.dialog.OpenVipDialog
import com.caldevia.ui.dialog.PayDialog
import com.caldevia.ui.listener.OnPayListener
import com.caldevia.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** VIP: member centre, plans and payment (unpaid unless the provider confirms), coupons, orders, refund, gifted VIP. */
@RunWith(RobolectricTestRunner::class)
class VipTest {

    /**
     * Runs after every test and waits until no request is left on the io threads, so that no
     * answer reaches the next test's screens.
     */
    @After
    fun quiet() = TestSupport.quiet()

    /**
     * Made once per test instance, so each test starts with a fresh EventBus when the sandbox's
     * Application has changed.
     */
    private val server = TestSupport.server()
    private val app get() = TestSupport.app

    /**
     * Builds the screen from an explicit intent and takes it through setup, so it starts loading
     * its data at once.
     */
    private fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)
    /**
     * getLatestDialog is the dialog shown most recently, which is the one the last tap opened.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /** Lets io threads and the main looper run for a while, for things that should not happen. */
    private fun settle(ms: Long) { runCatching { TestSupport.waitFor(ms) { false } } }

    /** The order number PayDialog will confirm (set when the WeChat order comes back). */
    private fun PayDialog.orderId() = PayDialog::class.java.getDeclaredField("mOutOrderId").apply { isAccessible = true }.get(this) as String

    /** A one-month plan bought through the app's pay model, then paid: the test stands for the payment provider. */
    private fun buyVip(phone: String) {
        // Set by the success callback and polled by waitFor on the main looper; a failed callback
        // throws there and fails the test.
        var done = false
        // One month at 48.00; the null dialog means that no progress dialog is shown, and the null
        // last argument is passed as is.
        PayDialogMdl().aliPay(null, phone, "VIP", 1, "48.00", null, object : SimpleCallback<String>() {
            override fun onSuccess(message: String?, s: String?) { done = true }
            override fun onFailed(message: String?, response: FailedResponse?) { throw AssertionError(message) }
        })
        TestSupport.waitFor { done }
        assertTrue(server.confirmPayment(server.lastOrderNo(phone)))
    }

    /** OpenVipActivity with its plans loaded; 立即开通 opens the PayDialog for the chosen plan. */
    private fun openPayDialog(): Pair<OpenVipActivity, PayDialog> {
        val screen = open(OpenVipActivity::class.java)
        // The three plans come from the server, so the pay dialog opens only after they are in.
        TestSupport.waitFor { screen.list(R.id.vipRecycle).adapter!!.itemCount == 3 }
        // tvOpenVip opens the PayDialog for the preselected plan, which becomes the latest dialog.
        screen.findViewById<View>(R.id.tvOpenVip).performClick()
        return screen to dialog() as PayDialog
    }

    /** Picks WeChat in the pay dialog and pays; waits for the WeChat order to come back. */
    private fun payByWeChat(pay: PayDialog, phone: String): String {
        // llMorePay comes first, so that the rb_weipay choice can be tapped.
        pay.findViewById<View>(R.id.llMorePay).performClick()
        pay.findViewById<View>(R.id.rb_weipay).performClick()
        Thread.sleep(350) // past the repeated-tap guard
        pay.findViewById<View>(R.id.recharge).performClick()
        TestSupport.waitFor { pay.orderId() != "" && pay.orderId() == server.lastOrderNo(phone) }
        return pay.orderId()
    }

    /** WeChat's answer reaching the app's callback page, as the SDK hands it over. */
    private fun weChatAnswers(errCode: Int) {
        // Only created, as the SDK's callback page is never shown to the user.
        val page = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
        // The errCode is the only field the answer carries here.
        page.onResp(PayResp().apply { this.errCode = errCode })
        // The callback page finishes itself after an answer with this code.
        assertTrue(page.isFinishing)
    }

    @Test
    fun memberCentreShowsExpiryAndPerks() {
        TestSupport.login("13900001101")
        buyVip("13900001101")
        val centre = open(VipActivity::class.java)
        // The expiry line starts with "有效期至：" and then the year, hence the "20" prefix once the
        // user info is in.
        TestSupport.waitFor { centre.text(R.id.tvDate).startsWith("有效期至：20") }
        // A VIP member sees four perks, and both the renewal link and the refund link.
        assertEquals(4, centre.list(R.id.vipInterestsRecycler).adapter!!.itemCount)
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.tvVipRenewal).visibility)
        assertEquals("退会员费", centre.text(R.id.tvRefund))
    }

    @Test
    fun popularPlanWithCouponPaidByAlipayOrWeChatStaysUnpaid() {
        TestSupport.login("13900001102")
        val (screen, pay) = openPayDialog()
        // 3 months, 128.00 less the new user's 20.00 coupon
        assertEquals("¥108.00", pay.text(R.id.tv_pay_money))
        assertEquals("现金券已抵扣 20.00元", pay.text(R.id.pay_title_small_desc))

        // With the default method still chosen, this order goes to Alipay, which gives no answer
        // in the sandbox, so the dialog reports a failed payment.
        pay.findViewById<View>(R.id.recharge).performClick()
        TestSupport.waitFor { TestSupport.toast() == "支付失败" }
        val alipayOrder = server.lastOrderNo("13900001102")
        assertNotNull(alipayOrder)

        // Paying again by WeChat makes a new order, with a number of its own.
        assertNotEquals(alipayOrder, payByWeChat(pay, "13900001102"))
        // Without the provider's confirmation, half a second of running must bring no success
        // page, no VIP and no closed screen.
        settle(500)
        assertTrue(pay.isShowing)
        assertFalse(Config.isVip)
        // nextStartedActivity is null, so no success page was requested.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun confirmedPaymentOpensSuccessPageAndPerks() {
        TestSupport.login("13900001103")
        val (_, pay) = openPayDialog()
        // closed and opened again, the dialog still hears WeChat's answer
        pay.dismiss()
        pay.show()
        val order = payByWeChat(pay, "13900001103")

        // The test plays the provider and confirms this order before WeChat reports success.
        assertTrue(server.confirmPayment(order))
        // WeChat's success reaches the dialog through the callback page, and the server confirms
        // the order, so the success page opens.
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        val success = TestSupport.next(BuyVipSuccessActivity::class.java)
        assertEquals("支付成功", TestSupport.toast())
        assertTrue(Config.isVip)
        assertFalse(pay.isShowing)
        // The success page names the 3-month popular plan the dialog had preselected.
        assertEquals("购买会员3个月", success.text(R.id.tvDays))
        TestSupport.waitFor { success.text(R.id.tvTermOfValidity).startsWith("会员有效期至：20") }

        val centre = open(VipActivity::class.java)
        // Both screens must show the same date: substringAfter on the full-width colon takes just
        // the date from the success page's line.
        TestSupport.waitFor { centre.text(R.id.tvDate) == "有效期至：" + success.text(R.id.tvTermOfValidity).substringAfter("：") }
    }

    @Test
    fun myCoupons() {
        TestSupport.login("13900001104")
        val screen = open(CouponActivity::class.java)
        val list = screen.list(R.id.recyclerView)
        TestSupport.waitFor { list.adapter!!.itemCount == 2 } // the spacing header and the new user's coupon
        // Position 1 is the first coupon row, because position 0 is the spacing header.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("新人专享券", row.findViewById<TextView>(R.id.tvCouponType).text.toString())
        assertEquals("¥20.00", row.findViewById<TextView>(R.id.tvCouponPrice).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tvDate).text.startsWith("有效期至："))
    }

    @Test
    fun refundComputedAppliedAndCancelled() {
        TestSupport.login("13900001105")
        buyVip("13900001105")
        val centre = open(VipActivity::class.java)
        TestSupport.waitFor { centre.text(R.id.tvDate).startsWith("有效期至：20") } // the user info is in
        // Tapping the refund link first asks for confirmation in a dialog.
        centre.findViewById<View>(R.id.tvRefund).performClick()
        assertEquals("确认退出会员？", dialog().text(R.id.tvTitle))
        dialog().findViewById<View>(R.id.tvDialogButton).performClick()

        val refund = TestSupport.next(VipRefundActivity::class.java)
        // The refund screen shows four detail rows once the server's figures are in.
        TestSupport.waitFor { refund.list(R.id.rvRefundInfo).adapter!!.itemCount == 4 }
        // 48.00 paid for 30 days, 1 day used: 1.6 deducted
        assertEquals("46.4元", refund.text(R.id.tvRefundMoney))
        refund.findViewById<View>(R.id.tvRefundButton).performClick()
        TestSupport.next(RefundApplySuccessActivity::class.java)
        // The refund screen finishes itself after the application.
        assertTrue(refund.isFinishing)
        // The member centre is still open and shows the pending refund after it reloads.
        TestSupport.waitFor { centre.text(R.id.tvRefund) == "退款中…" }

        // While the refund is pending, the same link opens a dialog that offers to cancel it.
        centre.findViewById<View>(R.id.tvRefund).performClick()
        assertEquals("撤销退款", dialog().text(R.id.tvDialogButton))
        dialog().findViewById<View>(R.id.tvDialogButton).performClick()
        // After the cancellation the link goes back to the refund offer.
        TestSupport.waitFor { centre.text(R.id.tvRefund) == "退会员费" }
    }

    @Test
    fun giftedVipDialog() {
        TestSupport.login("13900001110")
        server.giftVip("13900001110", 7)
        // what the home screen does with vip/give (MainPre.getGiftVip, MainActivity.initGiftVipDialog)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        var days: Int? = null
        // The progress Dialog only needs a window; the callback receives the number of gifted
        // days.
        MainMdl().getGiftVip(Dialog(home), object : SimpleCallback<Int>() {
            override fun onSuccess(message: String?, s: Int?) { days = s }
            override fun onFailed(message: String?, response: FailedResponse?) { throw AssertionError(message) }
        })
        TestSupport.waitFor { days != null }
        val gift = GiftVipDialog(home)
        // The dialog builds both its title and its text from the day count passed as a string,
        // here "7".
        gift.setContent("$days")
        gift.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) { gift.dismiss() }
        })
        gift.show()
        assertEquals("试用会员 7 天", gift.text(R.id.tvTitle))
        assertEquals("会员免费使用权益7天，祝您找到心仪的伴侣", gift.text(R.id.tvContent))
        // tvObtain calls onDetermine, whose dismiss is what closes the dialog.
        gift.findViewById<View>(R.id.tvObtain).performClick()
        assertFalse(gift.isShowing)
        // the days were granted: the member centre shows them
        val centre = open(VipActivity::class.java)
        // The member centre showing an expiry date proves that the gifted days reached the server.
        TestSupport.waitFor { centre.text(R.id.tvDate).startsWith("有效期至：20") }
    }

    @Test
    fun refundIsRefusedToNonVip() {
        TestSupport.login("13900001108")
        val refund = open(VipRefundActivity::class.java)
        // The refund screen asks the server and gets this refusal for a user without VIP.
        TestSupport.waitFor { TestSupport.toast() == "您当前不是会员" }
        // The refusal leaves the detail list empty.
        assertEquals(0, refund.list(R.id.rvRefundInfo).adapter!!.itemCount)
        // With no refund data, the button must start nothing and keep the screen open.
        refund.findViewById<View>(R.id.tvRefundButton).performClick()
        settle(500)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(refund.isFinishing)
    }

    @Test
    fun successReportWithoutProviderConfirmationOpensNothing() {
        TestSupport.login("13900001106")
        val (_, pay) = openPayDialog()
        payByWeChat(pay, "13900001106")
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        // WeChat says paid, but the provider never confirmed the order: payNotify is refused (300101)
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        // A full second gives the refused payNotify time to come back, and nothing must change
        // after it.
        settle(1000)
        // The dialog stays open, VIP stays off and no success page is requested.
        assertTrue(pay.isShowing)
        assertFalse(Config.isVip)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun openVipDialogLoadsPlansAndPaysThePopularOne() {
        TestSupport.login("13900001107")
        // The chooser dialog is hosted by a plain Activity; both listener methods are left empty.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val choose = OpenVipDialog(host, object : OnPayListener {
            override fun paySuccess() {}
            override fun payFail() {}
        })
        choose.show()
        // The chooser loads the same three plans from the server before it can pay.
        TestSupport.waitFor { choose.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount == 3 }
        // tvPay closes the chooser and opens a PayDialog for the selected plan.
        choose.findViewById<View>(R.id.tvPay).performClick()
        assertFalse(choose.isShowing)
        val pay = dialog() as PayDialog
        assertTrue(pay.isShowing)
        // The popular plan is preselected: 128.00 less the new user's 20.00 coupon.
        assertEquals("¥108.00", pay.text(R.id.tv_pay_money))
    }

    @Test
    fun myOrdersPaged() {
        TestSupport.login("13900001109")
        // Eleven one-month orders, one more than a page of 10.
        repeat(11) { buyVip("13900001109") }
        val screen = open(OrderActivity::class.java)
        val list = screen.list(R.id.recyclerView)
        // The first page holds only 10 rows.
        TestSupport.waitFor { list.adapter!!.itemCount == 10 }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Each row shows the one-month plan that buyVip bought and its 48.00 price.
        assertEquals("VIP会员30天", row.findViewById<TextView>(R.id.tvOrderTitle).text.toString())
        assertEquals("¥ 48.00", row.findViewById<TextView>(R.id.tvOrderPrice).text.toString())
        // Drawing the list up past its end asks the refresh layout for the next page, which holds
        // the 11th order.
        TestSupport.pullUp(list)
        TestSupport.waitFor { list.adapter!!.itemCount == 11 }
    }
}
