/*
 * Shows the category text of one feedback configuration entry as a single row. A null bean sets
 * null text, which TextView shows as empty.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.FeedbackConfigBean

class ReportConfigItem: ViewHolderItem<FeedbackConfigBean>() {

    private var tvContent: TextView? = null

    override fun handleData(data: FeedbackConfigBean?, pos: Int, itemType: Int) {
        tvContent?.text = data?.category
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvContent = v?.findViewById(R.id.tvContent)
    }

    override fun getContentViewId(): Int {
        return R.layout.item_report_config
    }
}
