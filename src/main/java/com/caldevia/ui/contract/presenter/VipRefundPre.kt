/*
 * Runs the two steps of a VIP refund: vipRefundCompute fetches a VipRefundBean for display, and
 * vipRefundApply submits the refund. Each step first checks connectivity with Utils.isConnect, and
 * when offline it toasts the network-error string and sends nothing. Otherwise it passes
 * v.progressDialog, a parameter map and a SimpleCallback to VipRefundMdl, and wraps the returned
 * call in addRequest. A failure in either step appears only as a short toast of the server
 * message.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.VipRefundBean
import com.caldevia.ui.activity.VipRefundActivity
import com.caldevia.ui.contract.model.VipRefundMdl

class VipRefundPre(val context: Context) : BasePresent<VipRefundActivity>() {
    private var model: VipRefundMdl? = VipRefundMdl()
    fun vipRefundCompute() {
        if (Utils.isConnect(context)) {
            val params = hashMapOf<String, String>()
            addRequest(model?.vipRefundCompute(v.progressDialog, params, object : SimpleCallback<VipRefundBean>() {

                override fun onSuccess(message: String?, s: VipRefundBean?) {
                    // A success with no body shows nothing, so the screen keeps whatever it showed
                    // before.
                    if (s != null) {
                        v.showRefundInfo(s)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    fun vipRefundApply() {
        if (Utils.isConnect(context)) {
            val params = hashMapOf<String, String>()
            addRequest(model?.vipRefundApply(v.progressDialog, params, object : SimpleCallback<Any>() {

                override fun onSuccess(message: String?, s: Any?) {
                    // Fires on any success, whatever the body holds.
                    v.applySuccess()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
