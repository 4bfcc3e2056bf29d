/*
 * Shows one feedback category choice. The bean's category becomes the label and its isChoose flag
 * becomes the view's selected state, so binding again after isChoose changes refreshes the
 * selection.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.FeedbackConfigBean

class FeedBackTypeItem : ViewHolderItem<FeedbackConfigBean>() {
    private var tvFeedbackConfig: TextView? = null
    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvFeedbackConfig = v?.findViewById(R.id.tvFeedbackConfig)
    }

    override fun handleData(data: FeedbackConfigBean, pos: Int, itemType: Int) {
        tvFeedbackConfig?.text = data.category
        tvFeedbackConfig?.isSelected = data.isChoose
    }

    override fun getContentViewId(): Int {
        return R.layout.item_feed_back_type
    }
}
