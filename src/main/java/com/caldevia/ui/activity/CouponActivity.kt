/*
 * Shows the user's coupons, each rendered by CouponListItem, with an empty layout when there are
 * none. Every fetch goes through onRefresh, which asks the presenter for the list. initData only
 * adds a blank header row for spacing, and loadMore does nothing, so the list never pages.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.bean.CouponListBean
import com.caldevia.ui.contract.presenter.CouponActivityPre
import com.caldevia.ui.item.CouponListItem

class CouponActivity : BaseListActivity<CouponListBean, CouponActivityPre>() {
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("优惠券")
        titleLayout?.setBottomLineVisible()
        return true
    }

    /**
     * The base list class reads this mode number, which differs from the other list screens'
     * values.
     */
    override fun setRefreshMode(): Int = 1

    override fun setEmptyLayoutID(): Int = R.layout.empty_list_layout

    override fun newP(): BasePresent<*> {
        return CouponActivityPre(this)
    }

    override fun initItem(viewType: Int): ViewHolderItem<CouponListBean> {
        return CouponListItem()
    }

    override fun onRefresh() {
        // initData never calls the presenter, so the base class's refresh is what loads the
        // coupons.
        p.getCouponList()
    }

    override fun loadMore() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        val view = LinearLayout(this)
        // The header is an empty LinearLayout, full width and 10 dp tall as converted by
        // DensityUtil. It stays above the first coupon.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(10f))
        view.layoutParams = params
        mAdapter.addHeaderView(view)
    }
}
