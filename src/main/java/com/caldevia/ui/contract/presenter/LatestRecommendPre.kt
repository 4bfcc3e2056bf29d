/*
 * Loads the newest recommended users and handles like and unlike actions for
 * LatestRecommendFragment. Each method checks Utils.isConnect, sends one request through the
 * RecommendFragmentMdl made in init, registers it with addRequest, and toasts server or offline
 * errors. Both the like path and the unlike path call getRecommendList again on success. The shown
 * list is therefore reloaded from the server after every successful choice.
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
import com.caldevia.ui.fragment.LatestRecommendFragment

class LatestRecommendPre(val context: Context) : BasePresent<LatestRecommendFragment>() {

    private var mModel: RecommendFragmentMdl? = null

    init {
        mModel = RecommendFragmentMdl()
    }

    /**
     * The only filter sent is type "new". A null result leaves the adapter as it was, and nothing
     * here ends a refresh state.
     */
    fun getRecommendList() {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            map["type"] = "new"
            val recommendList = mModel?.getRecommendList(v.progressDialog, map, object : SimpleCallback<RecommendListBean>() {
                override fun onSuccess(message: String?, s: RecommendListBean?) {
                    //数据解析成功，更新adapter
                    if (s != null) {
                        v.setAdapterList(s.recommendUser)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(recommendList)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    fun loveChoose(info: RecommendInfoBaan) {
        if (Utils.isConnect(context)) {
            // Only a result of 1 opens the pair dialog, but the list reload that follows runs for
            // every successful response, including null and other values.
            val request = mModel?.loveChoose(v.progressDialog, info.userId, object : SimpleCallback<Int>() {
                override fun onSuccess(message: String?, s: Int?) {
                    if (s != null) {
                        if (1 == s) {
                            v.showPairSuccessDialog(info)
                        }
                    }
                    getRecommendList()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }

    }

    /**
     * Takes a bare userId rather than a bean. On success the body is ignored and the list is
     * reloaded.
     */
    fun cancelLoveChoose(userId: Int) {
        if (Utils.isConnect(context)) {
            val request = mModel?.cancelLoveChoose(v.progressDialog, userId, object : SimpleCallback<String>() {
                override fun onSuccess(message: String?, s: String?) {
                    //数据解析成功，刷新数据
                    getRecommendList()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
