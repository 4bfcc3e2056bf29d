/*
 * Feeds OfficialHomePageActivity from OfficialHomePageMdl with a paged list and header data.
 * getActivityOrArticleList stops the view's refresh state on every outcome: success, failure or no
 * connection. getOfficialHomePagePhoto passes whatever it receives, null included, to
 * setHeaderData, and a failure or a missing connection leaves the view untouched.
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
import com.caldevia.bean.ActivityListBean
import com.caldevia.bean.OfficialHomePageBean
import com.caldevia.ui.activity.OfficialHomePageActivity
import com.caldevia.ui.contract.model.OfficialHomePageMdl

class OfficialHomePagePre(val context: Context) : BasePresent<OfficialHomePageActivity>() {

    private var model: OfficialHomePageMdl? = OfficialHomePageMdl()

    /**
     * The arguments go unchanged into the map under pageNum, pageSize and type.
     */
    fun getActivityOrArticleList(pageNum: Int, pageSize: Int,type: Int) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            map["type"] = type
            addRequest(model?.getActivityOrArticleList(v.progressDialog, map, object : SimpleCallback<ActivityListBean>() {
                override fun onSuccess(message: String?, bean: ActivityListBean?) {
                    // Refresh is stopped before the null checks, so it also stops when no list
                    // arrives.
                    v.stopReflushState()
                    // A null bean or a null list keeps the current data, while an empty list is
                    // still forwarded to setDataList.
                    if (bean != null && bean.list != null)
                        v.setDataList(bean.list)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    v.stopReflushState()
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            v.stopReflushState()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
    fun getOfficialHomePagePhoto() {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            // The empty map means the request carries no parameters.
            addRequest(model?.getOfficialHomePagePhoto(v.progressDialog, map, object : SimpleCallback<OfficialHomePageBean>() {
                override fun onSuccess(message: String?, bean: OfficialHomePageBean?) {
                    v.setHeaderData(bean)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {

                }
            }))
        }
    }
}
