/*
 * Binds one CouponListBean into a coupon row with type title, price, remark and expiry date. None
 * of these values is reformatted beyond a fixed prefix.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.CouponListBean

class CouponListItem : ViewHolderItem<CouponListBean>() {
    private var tvCouponType: TextView? = null
    private var tvCouponPrice: TextView? = null
    private var tvCouponExplain: TextView? = null
    private var tvDate: TextView? = null

    override fun getContentViewId(): Int {
        return R.layout.item_coupon_list
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvCouponType = v?.findViewById(R.id.tvCouponType)
        tvCouponPrice = v?.findViewById(R.id.tvCouponPrice)
        tvCouponExplain = v?.findViewById(R.id.tvCouponExplain)
        tvDate = v?.findViewById(R.id.tvDate)
    }

    override fun handleData(data: CouponListBean?, pos: Int, itemType: Int) {
        // Null data leaves the previous texts in place on a reused view.
        if (data != null) {
            tvCouponType?.text = data.title
            // The price is shown as given with "¥" in front, so a priceYuan of 20 displays as
            // "¥20".
            tvCouponPrice?.text = "¥" + data.priceYuan
            tvCouponExplain?.text = data.remark
            // The "有效期至：" (valid until) label is put in front of invalidDate exactly as the bean
            // holds it.
            tvDate?.text = "有效期至：" + data.invalidDate
        }
    }
}
