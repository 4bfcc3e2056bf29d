/*
 * Shows a plain string as a heading row. bindViews caches the name view and handleData writes the
 * string into it; when the string is null, the view keeps the text it already had.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem

class CourtshipRequirementTypeItem : ViewHolderItem<String>() {

   private var tvName:TextView?=null

    override fun bindViews(view: View?) {
        super.bindViews(view)
        tvName = view?.findViewById<TextView>(R.id.tvName)
    }

    override fun handleData(bean: String?, itemPosition: Int, viewType: Int) {

        if(bean == null) return
        tvName?.text = bean

    }


    override fun getContentViewId(): Int {
        return R.layout.item_courtship_requirement_type
    }

}
