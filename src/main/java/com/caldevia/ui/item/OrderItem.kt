/*
 * Renders one order history row: creation time, a title built from the order type, price, coupon
 * label and, for activity orders only, a description line. bindViews caches the five text views,
 * and handleData fills them from an OrderInfoBean.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.OrderInfoBean

class OrderItem : ViewHolderItem<OrderInfoBean>() {


    private var tvOrderTime: TextView? = null
    private var tvOrderTitle: TextView? = null
    private var tvOrderContent: TextView? = null
    private var tvOrderPrice: TextView? = null
    private var tvCoupon: TextView? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvOrderTitle = v?.findViewById(R.id.tvOrderTitle)
        tvOrderPrice = v?.findViewById(R.id.tvOrderPrice)
        tvOrderContent = v?.findViewById(R.id.tvOrderContent)
        tvOrderTime = v?.findViewById(R.id.tvOrderTime)
        tvCoupon = v?.findViewById(R.id.tvCoupon)
    }

    override fun getContentViewId(): Int {
        return R.layout.item_order
    }

    override fun handleData(data: OrderInfoBean?, pos: Int, itemType: Int) {
        data?.let {
            tvOrderTime?.text = data.createAt
            // Title rule: a VIP order with itemExt 30 reads VIP会员30天, and SVIP works the same way.
            // ACTIVITY shows a fixed title along with the description. Any other type, including
            // null, gets an empty title.
            if ("VIP" == data.itemType) {
                tvOrderContent?.visibility = View.GONE
                tvOrderTitle?.text = "VIP会员" + data.itemExt + "天"
            } else if ("SVIP" == data.itemType) {
                tvOrderContent?.visibility = View.GONE
                tvOrderTitle?.text = "SVIP会员" + data.itemExt + "天"
            } else if ("ACTIVITY" == data.itemType) {
                tvOrderContent?.visibility = View.VISIBLE
                tvOrderTitle?.text = "活动报名"
            } else {
                tvOrderContent?.visibility = View.GONE
                tvOrderTitle?.text = ""
            }
            // These fields are set for every type, and the description text is filled even while
            // it is hidden.
            tvOrderPrice?.text = "¥ " + data.moneyYuan
            tvOrderContent?.text = data.desc
            tvCoupon?.text = data.label
        }

    }
}
