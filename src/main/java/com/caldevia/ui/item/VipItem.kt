/*
 * Renders one VIP purchase plan: handleData shows the optional label, the month count, the current
 * and original prices and a coupon note, and copies data.isSelected onto the row, coupon and label
 * views. Each condition sets both of its outcomes for visibility, typeface and selection, so the
 * result depends only on the current bean and not on earlier calls.
 */
package com.caldevia.ui.item

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.VipConfigBean

class VipItem(val context: Context): ViewHolderItem<VipConfigBean>() {
    private var tvPrice: TextView?=null
    private var tvOriginalPrice: TextView?=null
    private var tvDate: TextView?=null
    private var rlItem: RelativeLayout?=null
    private var tvCoupon: TextView?=null
    private var tvItemTips: TextView?=null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvPrice=v?.findViewById(R.id.tvPrice)
        tvOriginalPrice=v?.findViewById(R.id.tvOriginalPrice)
        tvDate=v?.findViewById(R.id.tvDate)
        rlItem=v?.findViewById(R.id.rlItem)
        tvCoupon=v?.findViewById(R.id.tvCoupon)
        tvItemTips=v?.findViewById(R.id.tvItemTips)
    }

    override fun handleData(data: VipConfigBean?, pos: Int, itemType: Int) {
        if (null==data) return
        // An empty label hides the tip with GONE, so it takes no space.
        if (EmptyUtils.isNotEmpty(data.label)){
            tvItemTips?.visibility=View.VISIBLE
            tvItemTips?.text=data.label
        }else{
            tvItemTips?.visibility=View.GONE
        }
        // A month value of 12 shows as 12 followed by a fixed suffix.
        tvDate?.text="${data.month}个月"
        tvPrice?.text="¥"+Utils.getNumber(data.currentPriceYuan)
        // With no original price the text is blanked rather than hidden, so the view stays in the
        // layout.
        if (EmptyUtils.isNotEmpty(data.originalPriceYuan)){
            tvOriginalPrice?.text="¥"+Utils.getNumber(data.originalPriceYuan)
        }else{
            tvOriginalPrice?.text=""
        }
        // The strike-through is set whether or not an original price is shown.
        tvOriginalPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        rlItem?.isSelected=data.isSelected
        tvCoupon?.isSelected=data.isSelected
        tvItemTips?.isSelected=data.isSelected
        if (data.isSelected){
            tvItemTips?.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            tvCoupon?.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            tvItemTips?.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            tvCoupon?.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        // The coupon note appears only when the amount is non-empty and above zero: "5" shows the
        // note with 5, while "0" hides it. INVISIBLE, unlike GONE, keeps its space in the layout.
        if (EmptyUtils.isNotEmpty(data.couponPriceYuan) && data.couponPriceYuan.toDouble()>0){
            tvCoupon?.visibility=View.VISIBLE
            tvCoupon?.text="券已抵扣"+data.couponPriceYuan+ "元"
        }else{
            tvCoupon?.visibility=View.INVISIBLE
        }
    }

    override fun getContentViewId(): Int =R.layout.item_vip
}
