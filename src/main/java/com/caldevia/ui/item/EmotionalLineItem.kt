/*
 * Binds one row of the emotional line list. The two line views are looked up once, and each bind
 * then only toggles the top line by position.
 */
package com.caldevia.ui.item

import android.view.View

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem

class EmotionalLineItem : ViewHolderItem<String>() {

    private var topLine: View? = null
    private var bottomLine: View? = null
    override fun bindViews(v: View?) {
        super.bindViews(v)
        topLine = v?.findViewById(R.id.topLine)
        bottomLine = v?.findViewById(R.id.bottomLine)
    }

    override fun handleData(data: String?, pos: Int, itemType: Int) {
        // The first row (pos 0) gets no top line, and every later row shows it.
        if (pos == 0) {
            topLine?.visibility = View.GONE
        } else {
            topLine?.visibility = View.VISIBLE
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_emotional_line
    }
}
