/*
 * Header row for a list: it inflates layout_hot_fragment_header, and initData wires a tap on
 * rlPreviousReview to open the official home page with the OFFICIALACTIVITY type.
 */
package com.caldevia.ui.item

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.caldevia.R
import com.caldevia.baseutils.recycleview.BaseHeaderHolder
import com.caldevia.config.OfficialHomePageType
import com.caldevia.util.IntentHelper

class HotFragmentHeader(val context: Context?) : BaseHeaderHolder(context) {
    private var rlPreviousReview : RelativeLayout ?= null
    override fun initData() {
        rlPreviousReview = getView()?.findViewById(R.id.rlPreviousReview)
        rlPreviousReview?.setOnClickListener {
            // context is asserted non-null here, so the header must be built with a real context
            // for this tap to work.
            IntentHelper.intentOfficialHomePage(context!!, OfficialHomePageType.OFFICIALACTIVITY)
        }
    }

    override fun setLayoutID(): Int {
        return R.layout.layout_hot_fragment_header
    }
}
