/*
 * Loads the dynamic-message list for DynamicsMessageActivity through HotFragmentMdl and then sends
 * a mark-as-read request. getMessageList sends an empty parameter map, passes the returned list to
 * v.setDataList, and calls messageRead right after queuing its own request, so the two requests
 * start without waiting for each other. Every network call is gated on Utils.isConnect; with no
 * connection only a network-error toast is shown.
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
import com.caldevia.bean.DynamicMessageListBean
import com.caldevia.ui.activity.DynamicsMessageActivity
import com.caldevia.ui.contract.model.HotFragmentMdl

class DynamicsMessagePre(val context: Context) :
    BasePresent<DynamicsMessageActivity>() {
    private var mModel: HotFragmentMdl? = HotFragmentMdl()
    fun getMessageList() {
        if (Utils.isConnect(context)) {
            val map: MutableMap<String, Any> = HashMap()
            addRequest(
                mModel?.getMessageList(
                    v.progressDialog,
                    map,
                    object : SimpleCallback<DynamicMessageListBean>() {
                        override fun onSuccess(code: String?, response: DynamicMessageListBean?) {
                            // A null response body skips the update, so whatever list is already
                            // shown stays as it is.
                            response?.let { v.setDataList(it.list) }
                        }

                        override fun onFailed(code: String?, failedResponse: FailedResponse?) {
                            ToastUtils.toastShort(code)
                        }
                    })
            )
            // Runs whether the list request later succeeds or fails, since it is not called from
            // the callback.
            messageRead()
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    fun messageRead() {
        if (Utils.isConnect(context)) {
            addRequest(
                mModel?.messageRead(
                    v.progressDialog,
                    object : SimpleCallback<String>() {
                        override fun onSuccess(code: String?, response: String?) {

                        }

                        // Failures surface only the code string as a short toast.
                        override fun onFailed(code: String?, failedResponse: FailedResponse?) {
                            ToastUtils.toastShort(code)
                        }
                    })
            )
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
