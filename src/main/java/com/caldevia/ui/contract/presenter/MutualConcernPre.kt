/*
 * Loads a paged list for MutualConcernFragment and marks a message type as read. getLoveList fills
 * the adapter on success and clears the refresh state when the data is null, when the request
 * fails, or when offline. readMsg only reports failures. Both register their requests with
 * addRequest and use the view's progressDialog.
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
import com.caldevia.ui.contract.model.MutualLoveMdl
import com.caldevia.ui.fragment.MutualConcernFragment

/**
 * 赞我的或者与我互赞
 */
class MutualConcernPre(val context: Context) : BasePresent<MutualConcernFragment>() {
    private var mModel: MutualLoveMdl? = null

    init {
        mModel = MutualLoveMdl()
    }

    /**
     * 赞我的与我互赞
     */
    fun getLoveList(pageNum: Int, pageSize: Int) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            // pageNum and pageSize are sent as given, without checks here.
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize

            addRequest(mModel?.getLoveList(v.progressDialog, map, object : SimpleCallback<PraiseListBean>() {
                override fun onSuccess(message: String?, data: PraiseListBean?) {
                    // When the data is null, the refresh indicator is stopped instead of the list
                    // being updated; getMessageListSuccess runs in both branches of a successful
                    // response.
                    if (data != null) {
                        v.setAdapterList(data.list)
                    } else {
                        v.stopReflushState()
                    }
                    v.getMessageListSuccess()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    // A failure also stops the refresh state, so the indicator does not keep
                    // spinning.
                    v.stopReflushState()
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            // Being offline stops the refresh state too, before the toast.
            v.stopReflushState()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 将该类型的消息标记为已读
     */
    fun readMsg(type: String) {
        if (Utils.isConnect(context)) {
            // The success result is discarded; only failures surface, as toasts.
            addRequest(mModel?.readMsg(v.progressDialog, type, object : SimpleCallback<String>() {
                override fun onSuccess(message: String?, data: String?) {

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
