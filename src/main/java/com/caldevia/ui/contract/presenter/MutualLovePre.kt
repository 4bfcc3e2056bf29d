/*
 * Uses the same model as MutualConcernPre, but for MutualLoveActivity, without paging and without
 * refresh-state handling. getLoveList only fills the adapter, and readMsg marks a message type
 * read. Failures and offline cases only show a toast.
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
import com.caldevia.ui.activity.MutualLoveActivity
import com.caldevia.ui.contract.model.MutualLoveMdl

class MutualLovePre(val context: Context) : BasePresent<MutualLoveActivity>() {
    private var mModel: MutualLoveMdl? = null

    init {
        mModel = MutualLoveMdl()
    }

    /**
     * 赞我的与我互赞
     */
    fun getLoveList() {
        if (Utils.isConnect(context)) {
            // Sent empty: no pageNum or pageSize is included, unlike MutualConcernPre.
            val map = HashMap<String, Any>()

            addRequest(mModel?.getLoveList(v.progressDialog, map, object : SimpleCallback<PraiseListBean>() {
                override fun onSuccess(message: String?, data: PraiseListBean?) {
                    // Null data leaves the current list untouched.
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
     * 将该类型的消息标记为已读
     */
    fun readMsg(type: String) {
        if (Utils.isConnect(context)) {
            // Reports the given type as read; a successful result is ignored.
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
