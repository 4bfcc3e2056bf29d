/*
 * Shows the member centre: it loads the user's membership data through the presenter, fills a
 * two-column grid of four fixed benefit entries, and sets the expiry date, renewal button and
 * refund button from that data. The refund button opens one of two confirmation dialogs, chosen by
 * memberStatus. One leads to VipRefundActivity and the other asks the presenter to cancel a
 * pending refund. The user info is reloaded after a cancel succeeds and when a payment or
 * refund-application event arrives, so the page tracks state changed on other screens.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.dialog.CustomSuccessDialog
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.StatusBarUtil
import com.caldevia.bean.UserInfo
import com.caldevia.bean.VipInterestsBean
import com.caldevia.event.PaySuccessEvent
import com.caldevia.event.RefundApplySuccessEvent
import com.caldevia.ui.contract.presenter.VipPre
import com.caldevia.ui.dialog.RightTopCloseButtonDialog
import com.caldevia.ui.item.VipInterestsItem

import kotlinx.android.synthetic.main.activity_vip.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe 会员中心页面
 */
class VipActivity : BaseActivity<VipPre>() {

    /**
     * Holds the latest non-null UserInfo given to showUserInfo. It stays null until the first
     * load, and refund taps are ignored until then.
     */
    private var userInfo: UserInfo? = null
    /**
     * The adapter keeps this same list instance, so entries are changed in place and then
     * announced with notifyDataSetChanged instead of replacing the list.
     */
    private val vipInterestsList = mutableListOf<VipInterestsBean>()
    private var vipInterestsAdapter: BaseRecyclerAdapter<VipInterestsBean>? = null

    /**
     * Only the most recently created refund dialog is kept, and its confirm listener dismisses
     * through this field.
     */
    private var dialog: RightTopCloseButtonDialog? = null
    private var customDialog: CustomSuccessDialog? = null

    override fun newP(): BasePresent<*> = VipPre(this)

    override fun layoutViewId() = R.layout.activity_vip

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageView(this, null)

        ivBack.setOnClickListener {
            finish()
        }

        tvVipRenewal.setOnClickListener {
            val intent = Intent(this, OpenVipActivity::class.java)
            startActivity(intent)
        }

        tvRefund.setOnClickListener {
            // With no user info loaded yet the tap does nothing. For example, memberStatus 2 gives
            // the "refund in progress" dialog whose confirm cancels the refund, and any other
            // value gives the quit-membership dialog whose confirm opens VipRefundActivity.
            userInfo?.let {
                if (it.memberStatus == 2) {
                    //退款中，点击出弹窗，提示到账时间
                    showRefundDialog("退款中", "退款预计发起申请3日内到账，请耐心等待。", "撤销退款", false, false)
                } else {
                    //确认退出会员弹窗
                    showRefundDialog("确认退出会员？", "退出会员将无法享受无限查看消息、红娘、保险等会员权益。", "确认退出", false, true)
                }
            }
        }

        vipInterestsRecycler.layoutManager = GridLayoutManager(this, 2)
        vipInterestsRecycler.isNestedScrollingEnabled = false
        // Every row uses VipInterestsItem(false), so the grid has a single item type whatever
        // viewType is passed.
        vipInterestsAdapter = object : BaseRecyclerAdapter<VipInterestsBean>(this, vipInterestsList) {
            override fun setItem(viewType: Int): ViewHolderItem<*> = VipInterestsItem(false)
        }
        vipInterestsRecycler.adapter = vipInterestsAdapter
        // The first load is started here, after the adapter is attached, so the later list update
        // has a view to refresh.
        p.getUserInfo()
    }

    /**
     * A null argument is ignored, so an earlier userInfo and the current screen stay as they were.
     */
    fun showUserInfo(data: UserInfo?) {
        if (data != null) {
            userInfo = data
            tvDate.text = "有效期至：${data.vipExpireDay}"

            // This runs on every refresh, including after payment, refund application or
            // cancellation, so clearing first keeps exactly four benefit entries instead of adding
            // four more each time.
            vipInterestsList?.clear()
            vipInterestsList.add(VipInterestsBean(R.mipmap.icon_svip_interests_one, "动态表情", "免费礼物包，可\n赠送给心仪的对象"))
            vipInterestsList.add(VipInterestsBean(R.mipmap.icon_svip_interests_two, "受骗赔偿", "如受骗，单笔最高\n可赔付10万元"))
            vipInterestsList.add(VipInterestsBean(R.mipmap.icon_svip_interests_three, "无限查看", "可查看收到的\n消息、关注我的人"))
            vipInterestsList.add(VipInterestsBean(R.mipmap.icon_svip_interests_four, "恋爱指导", "免费解锁全套恋\n爱秘籍，免费红娘咨询"))
            vipInterestsAdapter?.notifyDataSetChanged()

            // Only renewStatus 0 hides the renewal entry, and every other value shows it.
            if (data.renewStatus == 0) {
                tvVipRenewal.visibility = View.GONE
            } else {
                tvVipRenewal.visibility = View.VISIBLE
            }

            if (data.memberStatus == 2) {
                tvRefund.text = "退款中…"
            } else {
                tvRefund.text = "退会员费"
            }
        }
    }

    /**
     * @describe 退款弹框
     */
    fun showRefundDialog(title: String, content: String, buttonContent: String, isRedButton: Boolean, isRefundOpration: Boolean) {
        dialog = RightTopCloseButtonDialog(this@VipActivity)
        dialog?.setString(title, content, buttonContent, isRedButton)
        // The isRefundOpration flag is captured by this listener, so one dialog class serves both
        // the refund request and the refund cancellation.
        dialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(`object`: Any?) {
                dialog?.dismiss()
                if (isRefundOpration) {
                    startActivity(Intent(this@VipActivity, VipRefundActivity::class.java))
                } else {
                    p.refundCancel()
                }
            }
        })
        dialog?.show()
    }

    /**
     * 退款撤销成功
     */
    fun refundCancelSuccess() {
        customDialog = CustomSuccessDialog(this)
        customDialog?.setContent("退费撤销成功")
        // The reload is tied to dismissal, so the refund label is refreshed only after the user
        // closes the success message.
        customDialog?.setOnDismissListener { p.getUserInfo() }
        customDialog?.show()
    }

    /**
     * 开通会员成功后在此再次更新信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        p.getUserInfo()
    }

    /**
     * 申请退款成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundApplySuccess(event: RefundApplySuccessEvent) {
        p.getUserInfo()
    }

}
