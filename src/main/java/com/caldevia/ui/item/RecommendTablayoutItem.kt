/*
 * Draws one tab of the recommend tab strip from a TablayoutItemBean. A chosen tab shows its name
 * in bold with a smile icon; an unchosen tab shows normal weight and hides the icon.
 */
package com.caldevia.ui.item

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.TablayoutItemBean

class RecommendTablayoutItem : ViewHolderItem<TablayoutItemBean>() {

    private var ivSmile: ImageView? = null
    private var tvItemName: TextView? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivSmile = v?.findViewById(R.id.ivSmile)
        tvItemName = v?.findViewById(R.id.tvItemName)
    }

    override fun handleData(data: TablayoutItemBean?, pos: Int, itemType: Int) {
        if (data != null) {
            // Mirrors the choice into the TextView's selected state, so state-based colors or
            // drawables in the layout can follow it.
            tvItemName?.isSelected = data.isChoose
            tvItemName?.text = data.itemName

            if (data.isChoose) {
                ivSmile?.visibility = View.VISIBLE
                tvItemName?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so tab widths stay the same
                // as the selection moves.
                ivSmile?.visibility = View.INVISIBLE
                tvItemName?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_recommend_tablayout
    }
}
