/*
 * List row that shows one string from item_funcation_dialog: bindViews finds tvItem after the base
 * class binds, and handleData puts the string in it, ignoring position and item type.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem

class ItemFuncationDialogItem() : ViewHolderItem<String>() {
    private var tvItem : TextView ?= null
    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvItem = v?.findViewById(R.id.tvItem)
    }

    override fun handleData(data: String?, pos: Int, itemType: Int) {
        tvItem?.text = data
    }

    override fun getContentViewId(): Int {
        return R.layout.item_funcation_dialog
    }
}
