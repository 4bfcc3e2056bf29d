/*
 * Confirms a VIP purchase by showing the bought months from the optional VipConfigBean extra. It
 * then asks the presenter for user info and shows the expiry date once showUserInfo receives it.
 */
package com.caldevia.ui.activity

import android.os.Bundle

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.bean.UserInfo
import com.caldevia.bean.VipConfigBean
import com.caldevia.ui.contract.presenter.BuyVipSuccessPre

import kotlinx.android.synthetic.main.activity_buy_vip_success.*

class BuyVipSuccessActivity : BaseActivity<BuyVipSuccessPre>() {

    private var mInfo: VipConfigBean? = null

    override fun newP(): BasePresent<*> = BuyVipSuccessPre(this)

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean = false

    override fun layoutViewId(): Int = R.layout.activity_buy_vip_success

    override fun init(savedInstanceState: Bundle?) {
        tvComplete.setOnClickListener {
            finish()
        }
        // The nullable cast means a missing extra leaves tvDays unchanged.
        mInfo = intent.getSerializableExtra("data") as VipConfigBean?
        mInfo?.let {
            tvDays.text = "购买会员${it.month}个月"
        }
        getP().getUserInfo()
    }

    // A null UserInfo leaves the expiry text unchanged.
    fun showUserInfo(data: UserInfo?) {
        data?.let {
            tvTermOfValidity.text = "会员有效期至：${data.vipExpireDay}"
        }
    }
}
