/*
 * Renders one coupon row in a dialog list. bindViews caches four views, and handleData then fills
 * them from a GiveCouponInfoBean.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.GiveCouponInfoBean

class DialogCouponListItem : ViewHolderItem<GiveCouponInfoBean>() {

    private var tvCouponType: TextView?=null
    private var tvCouponPrice:TextView?=null
    private var bottomLine: View?=null
    private var tvDate:TextView?=null

    override fun bindViews(view: View?) {
        super.bindViews(view)
        tvCouponType = view?.findViewById<TextView>(R.id.tvCouponType)
        tvCouponPrice = view?.findViewById(R.id.tvCouponPrice)
        bottomLine = view?.findViewById(R.id.bottomLine)
        tvDate = view?.findViewById<TextView>(R.id.tvDate)
    }

    override fun handleData(bean: GiveCouponInfoBean?, itemPosition: Int, viewType: Int) {

        // The divider is set before the null check, so even a row with a null bean gets it right.
        // With three items, positions 0 and 1 show the divider and position 2 hides it.
        if(itemPosition != getAllItmeSize() -1){
            bottomLine?.visibility = View.VISIBLE
        }else{
            bottomLine?.visibility = View.GONE
        }
        if(bean == null) return
        // The type label is always the same and does not come from the bean.
        tvCouponType?.text = "现金券"
        tvCouponPrice?.text = "¥"+bean.priceYuan
        tvDate?.text = "有效期至："+ bean.invalidDate

    }


    override fun getContentViewId(): Int {
        return R.layout.item_dialog_coupon_list
    }

}
