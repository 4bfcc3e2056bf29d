/*
 * Serves the fragment of past recommendations. It loads the list from RecommendFragmentMdl with
 * type "history", and likes or unlikes a user. After a like or unlike succeeds, it reloads the
 * list so the view reflects the change. Every method checks connectivity first and only toasts
 * when offline. context may be null and is passed to Utils.isConnect as it is.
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
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.bean.RecommendListBean
import com.caldevia.ui.contract.model.RecommendFragmentMdl
import com.caldevia.ui.fragment.HistoryRecommendFragment

class HistoryRecommendFragmentPre(val context: Context?) :
    BasePresent<HistoryRecommendFragment?>() {
    private var mModel: RecommendFragmentMdl? = RecommendFragmentMdl()

    //获取历史推荐
    fun getRecommendList() {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            // This presenter always sends "history" as the type in the request map.
            map["type"] = "history"
            addRequest(mModel?.getRecommendList(v!!
                .progressDialog, map, object : SimpleCallback<RecommendListBean>() {
                override fun onSuccess(message: String?, s: RecommendListBean?) {
                    // A null result leaves the adapter list as it was.
                    if (s != null) v!!.setAdapterList(s.recommendUser)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
    }

    //喜欢该用戶
    fun loveChoose(info: RecommendInfoBaan) {
        if (Utils.isConnect(context)) {
            // Only the user's id is sent; the full info is kept so the dialog can show it.
            addRequest(mModel?.loveChoose(v!!.progressDialog, info.userId, object :
                SimpleCallback<Int>() {
                override fun onSuccess(message: String?, s: Int?) {
                    // A result of exactly 1 opens the pair-success dialog, while any other value,
                    // including null, skips it; the list reloads in both cases.
                    if (s == 1) v!!.showPairSuccessDialog(info)
                    getRecommendList()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
    }

    //取消喜欢
    fun cancelLoveChoose(userId: Int) {
        if (Utils.isConnect(context)) {
            addRequest(mModel?.cancelLoveChoose(v!!.progressDialog, userId, object :
                SimpleCallback<String>() {
                override fun onSuccess(message: String?, s: String?) {
                    // Reloading means the removed like shows up in the list; the result string is
                    // not used.
                    getRecommendList()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
    }
}
