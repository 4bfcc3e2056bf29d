/*
 * A bottom, screen-wide payment sheet that pays for one item through PayDialogPre, by the ALI or
 * the WX pay type. The caller sets the item, amount and coupon with setPayInfo before calling
 * show, which renders them and subscribes to EventBus. The pay button sends the order to the
 * presenter according to the selected type. A result arrives either through showResult or as a
 * successful PayEvent, and both pass the id from setOutOrderId to payNotify. payNotifySuccess or
 * payNotifyFail then reports to payListener.
 */
package com.caldevia.ui.dialog

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.config.PayType
import com.caldevia.event.PayEvent
import com.caldevia.ui.contract.presenter.PayDialogPre
import com.caldevia.ui.listener.OnPayListener
import com.caldevia.util.OnMultiClickUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 支付页面
 * 支付方式： 支付宝/微信
 */
class PayDialog(val context: Activity, var payListener: OnPayListener) : BaseDialog<PayDialogPre>(context), View.OnClickListener {
    private var mOutOrderId = ""
    private var re: RadioGroup? = null
    private var wx: RadioButton? = null
    private var morepay: LinearLayout? = null
    private var tvPayMoney: TextView? = null
    private var tvTitle: TextView? = null
    private var money = ""
    private var couponPriceYuan: String? = ""//现金券抵扣金额
    private var couponInfoId: Int? = null//优惠券id
    private var itemId = 0//项目ID
    private var itemType = ""//项目类型

    private var rechargepop: TextView? = null
    private var safeline: View? = null

    /**
     * Only successful events act; a failed PayEvent is ignored on this path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        if (event.isPaySuccess) {
            p.payNotify(mOutOrderId)
        }
    }

    /**
     * Starts as ALI to match the rb_alipay check in init; that check runs before the listener is
     * attached, so it does not set this field.
     */
    private var type: PayType = PayType.ALI

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        return DensityUtil.getScreenWidth()
    }

    override fun newP(): BasePresent<*> {
        return PayDialogPre(context)
    }

    override fun layoutViewId(): Int {
        return R.layout.dialog_pay
    }

    /**
     * Must run before show and before the pay button is pressed, because show renders money and
     * couponPriceYuan and onClick sends these values.
     */
    fun setPayInfo(itemType: String, itemId: Int, money: String, couponInfoId: Int?, couponPriceYuan: String?) {
        this.itemType = itemType
        this.itemId = itemId
        this.money = money
        this.couponInfoId = couponInfoId
        this.couponPriceYuan = couponPriceYuan
    }

    override fun init() {
        re = findViewById(R.id.radiogroup)
        wx = findViewById(R.id.rb_weipay)
        tvPayMoney = findViewById(R.id.tv_pay_money)

        rechargepop = findViewById(R.id.recharge)
        morepay = findViewById(R.id.llMorePay)
        safeline = findViewById(R.id.safeline)
        tvTitle = findViewById(R.id.pay_title_small_desc)

        //设置按钮点击监听
        rechargepop!!.setOnClickListener(this)
        morepay!!.setOnClickListener(this)

        // The WX option and its divider stay hidden until the llMorePay row is tapped.
        morepay?.setVisibility(View.VISIBLE)
        wx?.setVisibility(View.GONE)
        safeline?.setVisibility(View.GONE)

        re?.check(R.id.rb_alipay)
        re?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(s: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_weipay ->   //微信
                        type = PayType.WX
                    R.id.rb_alipay ->   //支付宝
                        type = PayType.ALI
                }

            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llMorePay -> {
                // The reveal is one-way: nothing in this class hides the WX option again.
                wx?.setVisibility(View.VISIBLE)
                safeline?.setVisibility(View.VISIBLE)
                morepay?.setVisibility(View.GONE)
            }
            // Payment starts only when isMultiClickClick returns true; if neither ALI nor WX is
            // selected, nothing is sent.
            R.id.recharge -> if (OnMultiClickUtils.isMultiClickClick(context)) {
                if (type == PayType.ALI) {
                    p.apiPay(itemType, itemId, money, couponInfoId)
                } else if (type == PayType.WX) {
                    p.wxPay(itemType, itemId, money, couponInfoId)
                }
            }
        }
    }

    fun showResult(result: Boolean) {
        if (result) {
            p.payNotify(mOutOrderId)
        }
    }

    /**
     * Must be set before a result arrives, since both result paths pass this id to payNotify.
     */
    fun setOutOrderId(orderId: String) {
        mOutOrderId = orderId
    }

    fun payNotifySuccess() {
        // Set before the listener runs, so paySuccess already sees the VIP flag.
        Config.isVip = true
        payListener.paySuccess()
    }

    fun payNotifyFail() {
        payListener.payFail()
    }

    override fun show() {
        super.show()
        // Paired with unregister in dismiss(), so a dialog shown again still hears the WeChat result.
        EventBus.getDefault().register(this)
        if (EmptyUtils.isNotEmpty(money)) {
            // For money "99" the label shows the sign followed by 99; an empty money leaves the
            // label unchanged.
            tvPayMoney?.text = "\u00A5$money"
        }
        // "5" parses to 5.0 and shows the highlighted deduction line; "0", null or "abc" (parsed
        // as 0.0) fall back to the plain title.
        if (couponPriceYuan != null && (couponPriceYuan!!.toDoubleOrNull() ?: 0.0) > 0) {
            tvTitle?.setTextColor(ContextCompat.getColor(getContext(), R.color.CE94039))
            tvTitle?.text = "现金券已抵扣 $couponPriceYuan" + "元"
        } else {
            tvTitle?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_666666))
            tvTitle?.text = "付款金额"
        }
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }
}
