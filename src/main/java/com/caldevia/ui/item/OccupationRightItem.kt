/*
 * Renders one occupation subitem row in the right-hand list, showing its name and, through text
 * weight and a check icon, whether it is selected. bindViews caches the text and icon views, and
 * handleData then reads the OccupationSubitemBean, leaving the views untouched when it is null.
 */
package com.caldevia.ui.item

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.OccupationSubitemBean

class OccupationRightItem : ViewHolderItem<OccupationSubitemBean>() {
    private var tvContent: TextView? = null
    private var ivChoose: ImageView? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvContent = v?.findViewById(R.id.tvContent)
        ivChoose = v?.findViewById(R.id.ivChoose)
    }

    override fun handleData(data: OccupationSubitemBean?, pos: Int, itemType: Int) {
        data?.let {
            tvContent?.text = data.name
            tvContent?.isSelected = data.isSelected
            // Each branch sets both the typeface and the icon, so a reused row cannot mix the
            // selected and unselected states.
            if (data.isSelected) {
                tvContent?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                ivChoose?.setImageResource(R.mipmap.icon_occapution_selected)
            } else {
                tvContent?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                ivChoose?.setImageResource(R.mipmap.icon_occapution_default)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_occupation_right
    }

}
