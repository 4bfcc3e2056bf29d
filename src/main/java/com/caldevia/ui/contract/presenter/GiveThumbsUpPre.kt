/*
 * Serves a fragment that lists praise in two directions, the users this user praised and the users
 * who praised this user, and marks messages as read. Both list calls feed the same setAdapterList,
 * so whichever list loaded last is what the fragment shows. Each method checks connectivity first
 * and, when offline, only shows the network-error toast. The view must be attached, since v is
 * used with !!.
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
import com.caldevia.bean.PraiseListBean
import com.caldevia.ui.contract.model.GiveThumbsUpFragmentMdl
import com.caldevia.ui.fragment.GiveThumbsUpFragment

class GiveThumbsUpPre(val context: Context) : BasePresent<GiveThumbsUpFragment>() {
    private var mModel: GiveThumbsUpFragmentMdl? = GiveThumbsUpFragmentMdl()

    //获取我赞过列表
    fun getMePraiseList() {
        if (Utils.isConnect(context)) {
            // Uses the view's progress dialog. A null result leaves the current adapter list
            // unchanged, and failure toasts the server message.
            addRequest(mModel?.getMePraiseList(v!!
                .progressDialog, object : SimpleCallback<PraiseListBean>() {
                override fun onSuccess(
                    message: String?,
                    praiseListBean: PraiseListBean?
                ) {
                    if (praiseListBean != null) {
                        v!!.setAdapterList(praiseListBean.list)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
    }

    //获取谁赞过我列表
    fun getPraiseMeList() {
        if (Utils.isConnect(context)) {
            // Same flow as getMePraiseList but with the reverse direction; it writes into the same
            // adapter.
            addRequest(mModel?.getPraiseMeList(v!!
                .progressDialog, object : SimpleCallback<PraiseListBean>() {
                override fun onSuccess(
                    message: String?,
                    praiseListBean: PraiseListBean?
                ) {
                    if (praiseListBean != null) {
                        v!!.setAdapterList(praiseListBean.list)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
    }

    //标记消息已读
    fun readMsg(type: String) {
        // type is forwarded unchanged to the model. Success is ignored, so the caller gets no
        // confirmation; only failure produces a toast.
        if (Utils.isConnect(context)) {
            addRequest(mModel?.readMsg(v!!.progressDialog, type, object :
                SimpleCallback<String>() {
                override fun onSuccess(message: String?, s: String?) {}
                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
    }
}
