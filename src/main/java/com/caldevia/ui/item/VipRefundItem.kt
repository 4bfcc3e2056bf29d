/*
 * Shows one name and value row of VIP refund info. The value's color follows isUseMoney, and when
 * isUseDay is set the name goes to StringUtils.setColorText with a grey color.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.bean.VipRefundInfoBean

class VipRefundItem(val context: Context): ViewHolderItem<VipRefundInfoBean>() {
    private var tvItemName: TextView?=null
    private var tvItemContent: TextView?=null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvItemName=v?.findViewById(R.id.tvItemName)
        tvItemContent=v?.findViewById(R.id.tvItemContent)
    }

    override fun handleData(data: VipRefundInfoBean?, pos: Int, itemType: Int) {
        if (null!=data){
            tvItemContent?.text=data.itemContent
            if (data.isUseMoney){
                tvItemContent?.setTextColor(ContextCompat.getColor(context,R.color.color_FF4B1C))
            }else{
                tvItemContent?.setTextColor(ContextCompat.getColor(context,R.color.color_text_323232))
            }
            if (data.isUseDay){
                // The range runs from the first "(" to the end of the name. For "Used (3 days)"
                // that is 5 to 13. Without a "(", indexOf returns -1 as the start.
                tvItemName?.text=StringUtils.setColorText(data.itemName.indexOf("("),data.itemName.length,data.itemName, ContextCompat.getColor(context,R.color.color_text_999999))
            }else{
                tvItemName?.text=data.itemName
            }
        }
    }

    override fun getContentViewId(): Int =R.layout.item_vip_refund
}
