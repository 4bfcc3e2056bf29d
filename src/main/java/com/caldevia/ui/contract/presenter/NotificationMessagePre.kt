/*
 * Fetches message counts from NotificationMessageMdl for NotificationMessageActivity. It passes
 * the result and the isfirst flag to showMessageNumber and gives the model no progress dialog.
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
import com.caldevia.bean.MessageNumberBean
import com.caldevia.ui.activity.NotificationMessageActivity
import com.caldevia.ui.contract.model.NotificationMessageMdl

class NotificationMessagePre(val context: Context) : BasePresent<NotificationMessageActivity>() {

    private var model: NotificationMessageMdl? = NotificationMessageMdl()

    /**
     * isfirst changes only the failure path. On a failed first load,
     * setDynamicsMessageFragmentNumber(0) runs before the toast. When offline, nothing is set on
     * the view.
     */
    fun getMessageNumber(isfirst: Boolean) {
        if (Utils.isConnect(context)) {
            // The bean is forwarded as it arrives, so showMessageNumber may receive null.
            addRequest(model?.getMessageNumber(null, object : SimpleCallback<MessageNumberBean>() {
                override fun onSuccess(message: String?, bean: MessageNumberBean?) {
                    v.showMessageNumber(bean, isfirst)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    if (isfirst) {
                        v.setDynamicsMessageFragmentNumber(0)
                    }
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
