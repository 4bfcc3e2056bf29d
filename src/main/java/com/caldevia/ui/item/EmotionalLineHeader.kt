/*
 * Supplies the layout resource for the emotional line list header; initData does nothing here.
 */
package com.caldevia.ui.item

import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.recycleview.BaseHeaderHolder

class EmotionalLineHeader (context: Context): BaseHeaderHolder(context) {
    override fun setLayoutID(): Int {
        return R.layout.layout_emotional_line_header
    }

    override fun initData() {
    }
}
