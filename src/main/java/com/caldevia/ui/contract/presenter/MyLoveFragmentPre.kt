/*
 * Loads a list into MyLoveFragment and cancels single entries through LoveFragmentMdl.
 * getMeLoveList fills the view via setAdapterList. cancelLoveChoose sends a userId and reports a
 * row position back through cancelSuccess. Both methods check connectivity, show a network-error
 * toast when offline and show the server message when a request fails.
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
import com.caldevia.bean.LoveListBean
import com.caldevia.ui.contract.model.LoveFragmentMdl
import com.caldevia.ui.fragment.MyLoveFragment

class MyLoveFragmentPre(val context: Context) : BasePresent<MyLoveFragment>() {
    private var mModel: LoveFragmentMdl? = LoveFragmentMdl()

    fun getMeLoveList() {
        if (Utils.isConnect(context)) {
            // A null response leaves the adapter as it was, while an empty list is still passed
            // on.
            addRequest(mModel?.getMeLoveList(v.progressDialog, object : SimpleCallback<LoveListBean>() {
                override fun onSuccess(message: String?, data: LoveListBean?) {
                    if (data != null) {
                        v.setAdapterList(data.list)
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

    /**
     * position is never sent to the server; the callback keeps it so the view learns which row the
     * request was for. For example, cancelLoveChoose(2, 57) sends userId 57 and, on success, calls
     * cancelSuccess(2).
     */
    fun cancelLoveChoose(position: Int, userId: Int) {
        if (Utils.isConnect(context)) {
            addRequest(mModel?.cancelLoveChoose(v.progressDialog, userId, object : SimpleCallback<String>() {
                // The String body is ignored, so any success counts as cancelled.
                override fun onSuccess(message: String?, bean: String?) {
                    v.cancelSuccess(position)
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
