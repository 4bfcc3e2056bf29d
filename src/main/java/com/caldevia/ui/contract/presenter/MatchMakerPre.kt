/*
 * Loads pages of matchmakers into MatchMakerFragment and books one. Both calls require
 * Utils.isConnect and register their request with addRequest. A page goes to setDataList exactly
 * as received, null included, while a failure shows a toast and ends the refresh state. Booking
 * reports success to the view; fail code 300001 opens a dialog instead of a toast.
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
import com.caldevia.bean.MatchMakerListBean
import com.caldevia.ui.contract.model.MatchMakerServiceMdl
import com.caldevia.ui.fragment.MatchMakerFragment

/**
 * 红娘: the paged matchmaker list and booking one (reserve/add).
 */
class MatchMakerPre(val context: Context) : BasePresent<MatchMakerFragment>() {

    private var mModel: MatchMakerServiceMdl? = MatchMakerServiceMdl()

    fun getMatchMakerList(pageNum: Int, pageSize: Int) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            addRequest(mModel?.getMatchMakerList(v.progressDialog, map, object : SimpleCallback<List<MatchMakerListBean>>() {
                override fun onSuccess(message: String?, data: List<MatchMakerListBean>?) {
                    // Unlike the failure path, success does not call stopReflushState.
                    v.setDataList(data)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                    v.stopReflushState()
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
            v.stopReflushState()
        }
    }

    /**
     * 预约红娘: 300001 means another matchmaker is already booked today.
     */
    fun appointmentMatchMaker(userId: Int) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            // userId is sent under the key hnUserId.
            map["hnUserId"] = userId
            addRequest(mModel?.appointmentMatchMaker(v.progressDialog, map, object : SimpleCallback<Any>() {
                override fun onSuccess(message: String?, data: Any?) {
                    v.appointSuccess()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    // response may be null; ?. then makes the comparison false, so the message is
                    // shown as a toast.
                    if (response?.failCode == 300001) {
                        v.showReservedDialog()
                    } else {
                        ToastUtils.toastShort(message)
                    }
                }
            }))
        } else {
            // Offline booking only shows a toast, because there is no refresh state to end here.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
