/*
 * Callback passing the selected FeedbackConfigBean to its implementer through onItemSelected.
 */
package com.caldevia.ui.listener

import com.caldevia.bean.FeedbackConfigBean

interface OnReprotSelectListener {
    fun onItemSelected(reportBean: FeedbackConfigBean);
}
