/*
 * Asks the model whether there is new activity-moments news and shows the fragment's red dot based
 * on the Boolean result. Unlike the other presenters here, it does no connectivity check and
 * passes null instead of a progress dialog. Failures toast the message.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.ui.contract.model.HomeHotFragmentMdl
import com.caldevia.ui.fragment.HomeHotFragment

class HomeHotFragmentPre : BasePresent<HomeHotFragment?>() {
    private var model: HomeHotFragmentMdl? = HomeHotFragmentMdl()
    fun getActivityMomentsMsg() {
        addRequest(model?.getActivityMomentsMsg(null, object : SimpleCallback<Boolean>() {
            override fun onSuccess(message: String?, s: Boolean) {
                // The Boolean is passed straight to showRedPoint.
                v!!.showRedPoint(s)
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        }))
    }
}
