/*
 * Loads the user's info and cancels a refund through MyFragmentMdl, checking the network before
 * each request. Both methods share one shape: offline, they show the network-error toast and send
 * nothing. Online, they pass v.progressDialog and a callback to the model and hand the returned
 * call to addRequest. The callback then either forwards the result to v or toasts the server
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
import com.caldevia.bean.UserInfo
import com.caldevia.ui.activity.VipActivity
import com.caldevia.ui.contract.model.MyFragmentMdl

/**
 * VipPresenter
 */
class VipPre(val context: Context) : BasePresent<VipActivity>() {

    /**
     * Built with the presenter; both requests go through this one instance.
     */
    private var mMdel: MyFragmentMdl? = MyFragmentMdl()

    fun getUserInfo() {
        if (Utils.isConnect(context)) {
            addRequest(mMdel?.getMyFragmentInfo(v.progressDialog, object : SimpleCallback<UserInfo>() {

                override fun onSuccess(message: String?, s: UserInfo?) {
                    // s is passed on even when null, so showUserInfo has to accept a null
                    // UserInfo.
                    v.showUserInfo(s)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    fun refundCancel() {
        if (Utils.isConnect(context)) {
            addRequest(mMdel?.refundCancel(v.progressDialog, object : SimpleCallback<Any>() {

                override fun onSuccess(message: String?, s: Any?) {
                    // Success ignores both the message and the body; only completion is reported.
                    v.refundCancelSuccess()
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
