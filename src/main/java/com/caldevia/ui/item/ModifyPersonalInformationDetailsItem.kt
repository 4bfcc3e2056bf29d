/*
 * Shows one profile field as a name and value pair with an optional arrow, using the
 * item_modify_details_information_personal layout. bindViews caches the three views, and
 * handleData copies itemName and itemInfo into them and toggles the arrow.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.ModifyPersonalInformationItemBean

/**
 * 修改详细信息item
 */
class ModifyPersonalInformationDetailsItem: ViewHolderItem<ModifyPersonalInformationItemBean>() {
    var tvItemName: TextView?=null
    var tvItemContent: TextView?=null
    var ivArrow: ImageView?=null
    override fun handleData(data: ModifyPersonalInformationItemBean?, pos: Int, itemType: Int) {
    data?.let {
        tvItemName?.text = data.itemName
        tvItemContent?.text = data.itemInfo
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the row's size does
        // not change when the arrow is hidden.
        if(data.isShowArrow)ivArrow?.visibility = View.VISIBLE
        else ivArrow?.visibility = View.INVISIBLE
    }
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvItemName = v?.findViewById(R.id.tvItemName)
        tvItemContent = v?.findViewById(R.id.tvItemContent)
        ivArrow = v?.findViewById(R.id.ivArrow)
    }

    override fun getContentViewId(): Int {
return R.layout.item_modify_details_information_personal
    }
}
