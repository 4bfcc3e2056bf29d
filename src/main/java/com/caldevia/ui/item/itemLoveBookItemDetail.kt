/*
 * Shows the title of a LoveBookBean in a single text view; bindViews must run first so tvContent
 * is set.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.LoveBookBean

class itemLoveBookItemDetail : ViewHolderItem<LoveBookBean>() {

    private var tvContent: TextView? = null

    override fun getContentViewId(): Int {
        return R.layout.item_love_book_item_detail
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvContent = v?.findViewById(R.id.tvContent)
    }

    override fun handleData(data: LoveBookBean?, pos: Int, itemType: Int) {
        // With null data the text is left unchanged, so the view keeps whatever it showed before.
        if (data != null) {
            tvContent?.text = data.title
        }
    }

}
