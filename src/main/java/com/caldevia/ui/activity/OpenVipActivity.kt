/*
 * Shows the VIP purchase screen: the presenter loads the plan list, and setAdapterList fills
 * vipList and preselects the popular plan. Taps in the three-column grid move the single selection
 * and mInfo along with it. The open button passes mInfo to PayDialog, which was built with this
 * activity as its OnPayListener. On success, paySuccess broadcasts PaySuccessEvent, opens the
 * success screen with the chosen plan and closes this one.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.StatusBarUtil
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.VipConfigBean
import com.caldevia.event.PaySuccessEvent
import com.caldevia.ui.contract.presenter.OpenVipDialogPre
import com.caldevia.ui.dialog.PayDialog
import com.caldevia.ui.item.VipItem
import com.caldevia.ui.listener.OnPayListener
import com.caldevia.util.ImgLoadUtil
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_open_vip.*
import org.greenrobot.eventbus.EventBus

class OpenVipActivity : BaseActivity<OpenVipDialogPre>(), OnPayListener, OpenVipDialogPre.VipListView {
    /**
     * The adapter was given this instance, so the list is cleared and refilled in place and never
     * reassigned.
     */
    private var vipList: MutableList<VipConfigBean> = mutableListOf()
    private var vipAdapter: BaseRecyclerAdapter<VipConfigBean>? = null
    private var payDialog: PayDialog? = null

    override fun layoutViewId(): Int = R.layout.activity_open_vip

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout.let {
            titleLayout?.setTitle("开通会员")
        }
        titleLayout.let {
            titleLayout?.setBottomLineVisible()
        }
        return false
    }

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageView(this, null)

        ivBack.setOnClickListener {
            finish()
        }

        payDialog = PayDialog(this, this)

        ImgLoadUtil.displayCircle(ivHead, SPF.getKeyHeadUrl())

        // The grid has three columns, and nested scrolling is turned off for it.
        vipRecycle.layoutManager = GridLayoutManager(this, 3)
        vipRecycle.isNestedScrollingEnabled = false
        vipAdapter = object : BaseRecyclerAdapter<VipConfigBean>(this, vipList) {
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return VipItem(this@OpenVipActivity)
            }
        }
        // Every entry's flag is cleared before the tapped one is set, so one plan is marked after
        // a tap and mInfo follows it.
        vipAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                vipList?.let {
                    reductionSelected()
                    it[position].isSelected = true
                    mInfo = it[position]
                    vipAdapter?.notifyDataSetChanged()
                }
            }
        })
        vipRecycle.adapter = vipAdapter

        // id and currentPriceYuan must be non-null, or the !! throws a NullPointerException; the
        // two coupon fields may be null.
        tvOpenVip.setOnClickListener {
            if (mInfo != null) {
                payDialog?.setPayInfo("VIP", mInfo?.id!!, mInfo?.currentPriceYuan!!, mInfo?.couponInfoId, mInfo?.couponPriceYuan)
                payDialog?.show()
            } else {
                ToastUtils.toastShort("请先选择一项")
            }
        }

        // Results of this request come back through setAdapterList.
        p.getVipConfigList()
    }

    /**
     * The plan that will be paid for stays null until a popular plan is preselected or a plan is
     * tapped.
     */
    private var mInfo: VipConfigBean? = null

    // 恢复默认选择
    fun reductionSelected() {
        vipList?.let {
            for (vip in it) {
                vip.isSelected = false
            }
        }
    }

    /**
     * Null data leaves the list as it was. With entries A, B (popular) and C, B is marked and
     * mInfo becomes B. If several entries are popular, each is marked and mInfo ends at the last
     * one in list order.
     */
    override fun setAdapterList(data: List<VipConfigBean>?) {
        data?.let {
            vipList?.let {
                it.clear()
            }
            vipList.addAll(data)
            for (vip in vipList) {
                if (vip.popular) {
                    mInfo = vip
                    vip.isSelected = true
                }
            }
            vipAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The event is posted first. The success screen then gets mInfo under "data", and
     * Config.isSVip is set to true only for an svip plan, never back to false here. Finally this
     * screen closes.
     */
    override fun paySuccess() {
        EventBus.getDefault().post(PaySuccessEvent())
        val intnet = Intent(this, BuyVipSuccessActivity::class.java)
        mInfo?.let {
            intnet.putExtra("data", it as Serializable)
            if (it.svip) {
                Config.isSVip = true
            }
        }
        startActivity(intnet)
        finish()
    }

    override fun payFail() {
    }

    override fun newP(): BasePresent<*> = OpenVipDialogPre(this)

}
