/*
 * Shows one hobby tag whose isChange flag drives both its selected state and its font weight.
 */
package com.caldevia.ui.item

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.HobbyBean

class HobbyItem : ViewHolderItem<HobbyBean>() {
    private var tvHobby: TextView? = null
    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvHobby = v?.findViewById(R.id.tvHobby)
    }

    override fun handleData(data: HobbyBean, pos: Int, itemType: Int) {
        tvHobby?.text = data.name
        tvHobby?.isSelected = data.isChange
        // Selected hobbies are bold and the others normal. Both branches set the typeface, so a
        // reused row never keeps the previous weight.
        if (data.isChange) {
            tvHobby?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvHobby?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_hobby
    }
}
