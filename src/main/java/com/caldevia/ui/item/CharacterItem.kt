/*
 * Binds one HobbyBean into a tag whose text is the name and whose selected state and font weight
 * follow isChange.
 */
package com.caldevia.ui.item

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.HobbyBean

/**
 * @describe：性格爱好
 */
class CharacterItem : ViewHolderItem<HobbyBean>() {
    private var tvHobby: TextView? = null

    override fun getContentViewId(): Int {
        return R.layout.item_character;
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvHobby = v?.findViewById(R.id.tvHobby)
    }

    override fun handleData(data: HobbyBean, pos: Int, itemType: Int) {
        tvHobby?.text = data.name
        tvHobby?.isSelected = data.isChange

        // Both branches set the typeface, so a reused view never keeps bold from an earlier hobby:
        // selected hobbies are bold, the rest normal.
        if (data.isChange) {
            tvHobby?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvHobby?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
