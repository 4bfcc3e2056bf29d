/*
 * Renders one occupation group row in the left-hand list: the group name, a badge counting how
 * many of its subitems are selected, and a bold style plus arrow when the group is the chosen one.
 * bindViews caches the views, and handleData relies on those cached views to fill them from an
 * OccupationListBean; a null bean leaves the row untouched.
 */
package com.caldevia.ui.item

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.OccupationListBean

class OccupationLeftItem : ViewHolderItem<OccupationListBean>() {


    private var tvNumber: TextView? = null
    private var tvContent: TextView? = null
    private var ivArrow: ImageView? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvNumber = v?.findViewById(R.id.tvNumber)
        tvContent = v?.findViewById(R.id.tvContent)
        ivArrow = v?.findViewById(R.id.ivArrow)
    }

    override fun handleData(data: OccupationListBean?, pos: Int, itemType: Int) {
        data?.let {
            tvContent?.text = data.name
            tvContent?.isSelected = data.isChoose
            // Badge rule: with 3 of 5 subitems selected the badge shows 3, and zero selected hides
            // it entirely.
            val number = getNumber(data)
            if (number > 0) {
                tvNumber?.visibility = View.VISIBLE
                tvNumber?.text = number.toString()
            } else {
                tvNumber?.visibility = View.GONE
            }

            // Both branches set the typeface and the arrow, so a reused view never keeps the
            // previous row's look.
            if (data.isChoose) {
                tvContent?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                ivArrow?.visibility = View.VISIBLE
            } else {
                tvContent?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                ivArrow?.visibility = View.GONE
            }
        }
    }

    // Counts the selected subitems of this occupation group
    private fun getNumber(data: OccupationListBean?): Int {
        var number = 0
        data?.let {
            for (it in data.list) {
                if (it.isSelected)
                    number++
            }
        }
        return number
    }

    override fun getContentViewId(): Int {
        return R.layout.item_occupation_left
    }

}
