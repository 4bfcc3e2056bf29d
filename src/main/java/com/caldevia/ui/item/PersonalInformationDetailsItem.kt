/*
 * Renders one row of a personal information details list, either as a section header or as a
 * name/content entry. It switches between two layout blocks of the same view. bindViews looks up
 * the views and must run before handleData, which shows one block and hides the other based on
 * isHeader.
 */
package com.caldevia.ui.item

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.PersonalInformationItemBean

class PersonalInformationDetailsItem : ViewHolderItem<PersonalInformationItemBean>() {

    var tvItemName: TextView? = null
    var tvItemContent: TextView? = null
    var ivArrow: ImageView? = null
    var tvTopItemTitle: TextView? = null
    var llTopItem: LinearLayout? = null
    var clItem: ConstraintLayout? = null
    var bottomLine: View? = null


    override fun handleData(data: PersonalInformationItemBean?, pos: Int, itemType: Int) {
        data?.let {
            // Header rows show only the title and hide the bottom line. Entry rows show the name,
            // the content and the line. Both branches set all three visibilities, so a reused row
            // never shows both blocks.
            if (it.isHeader) {
                llTopItem?.visibility = View.VISIBLE
                clItem?.visibility = View.GONE
                bottomLine?.visibility = View.GONE

                tvTopItemTitle?.text = it.itemName
            } else {
                llTopItem?.visibility = View.GONE
                clItem?.visibility = View.VISIBLE
                bottomLine?.visibility = View.VISIBLE

                tvItemName?.text = it.itemName
                tvItemContent?.text = it.itemContent
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.item_details_information_personal
    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvItemName = v?.findViewById(R.id.tvItemName)
        tvItemContent = v?.findViewById(R.id.tvItemContent)
        ivArrow = v?.findViewById(R.id.ivArrow)
        tvTopItemTitle = v?.findViewById(R.id.tvTopItemTitle)
        llTopItem = v?.findViewById(R.id.llTopItem)
        clItem = v?.findViewById(R.id.clItem)
        bottomLine = v?.findViewById(R.id.bottomLine)
    }
}
