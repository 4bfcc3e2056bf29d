/*
 * Fetches the feedback list through FeedBackMdl and passes it to v.setDataList; failures go to
 * v.showMsg with the code.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.bean.FeedbackListBean
import com.caldevia.ui.activity.FeedBackListActivity
import com.caldevia.ui.contract.model.FeedBackMdl

class FeedBackListPre : BasePresent<FeedBackListActivity>() {
    private var model: FeedBackMdl? = FeedBackMdl()

    /**
     * Unlike the other presenters here, no connectivity check is made before the request is added.
     */
    fun getFeedbackList() {
        addRequest(model?.getFeedbackList(
            v.progressDialog,
            object : SimpleCallback<List<FeedbackListBean>>() {
                override fun onSuccess(code: String?, list: List<FeedbackListBean>?) {
                    // The list is forwarded as is, including null.
                    v.setDataList(list)
                }

                override fun onFailed(code: String?, failedResponse: FailedResponse?) {
                    v.showMsg(code)
                }
            }))
    }
}
