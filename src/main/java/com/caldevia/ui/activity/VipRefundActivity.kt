/*
 * Shows the refund breakdown for a membership: the presenter computes the figures on start, and
 * showRefundInfo lists them as four rows and writes the refund amount. Tapping the button asks the
 * presenter to apply, and applySuccess broadcasts RefundApplySuccessEvent, opens the success page
 * and closes this one.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.VipRefundBean
import com.caldevia.bean.VipRefundInfoBean
import com.caldevia.event.RefundApplySuccessEvent
import com.caldevia.ui.contract.presenter.VipRefundPre
import com.caldevia.ui.item.VipRefundItem

import kotlinx.android.synthetic.main.activity_vip_refund.*

import org.greenrobot.eventbus.EventBus

/**
 * @describe VIP会员退款页面
 */
class VipRefundActivity : BaseActivity<VipRefundPre>() {

    private val items = arrayListOf<VipRefundInfoBean>()
    private var adapter: BaseRecyclerAdapter<VipRefundInfoBean>? = null

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("退款")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun newP(): BasePresent<*> = VipRefundPre(this)

    override fun layoutViewId() = R.layout.activity_vip_refund

    override fun init(savedInstanceState: Bundle?) {
        rvRefundInfo.layoutManager = LinearLayoutManager(this)
        // The adapter keeps a reference to items, so rows appended later appear after
        // notifyDataSetChanged.
        adapter = object : BaseRecyclerAdapter<VipRefundInfoBean>(this, items) {
            override fun setItem(viewType: Int): ViewHolderItem<*> = VipRefundItem(this@VipRefundActivity)
        }
        rvRefundInfo.adapter = adapter

        tvRefundButton.setOnClickListener {
            p.vipRefundApply()
        }

        p.vipRefundCompute()
    }

    /**
     * @describe 展示退款数据
     */
    fun showRefundInfo(info: VipRefundBean) {
        items.add(VipRefundInfoBean("原购买时长","${info.buyDay}天",false,false))
        // The two boolean flags differ per row and are passed to VipRefundInfoBean for
        // VipRefundItem to use. Only this row sets the first one, and only the deduction row sets
        // the second.
        items.add(VipRefundInfoBean("已使用时长  ( 不足1天按1天算 )","${info.useDay}天",true,false))
        items.add(VipRefundInfoBean("原实际支付","${info.buyMoney}元",false,false))
        items.add(VipRefundInfoBean("使用扣除","- ${info.useMoney}元",false,true))
        adapter?.notifyDataSetChanged()

        //退款金额=原实际支付-使用扣除
        tvRefundMoney.text = "${info.buyMoney-info.useMoney}元"
    }

    /**
     * @describe 退款申请成功
     */
    fun applySuccess() {
        // The event is posted before this screen closes, so subscribers such as
        // VipActivity.onRefundApplySuccess can reload the member status.
        EventBus.getDefault().post(RefundApplySuccessEvent())
        startActivity(Intent(this,RefundApplySuccessActivity::class.java))
        // Finishing removes this page from the back stack, so going back from the success page
        // does not return to an already submitted refund form.
        finish()
    }

}
