/*
 * Fetches a paged activity list from MyActivityMdl and hands it to the MyActivityActivity view.
 * getActivityList checks connectivity first and passes the returned list to setDataList. On a
 * request failure, or when there is no connection, it stops the view's refresh state and shows a
 * toast.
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
import com.caldevia.bean.MyActivityListBean
import com.caldevia.ui.activity.MyActivityActivity
import com.caldevia.ui.contract.model.MyActivityMdl

class MyActivityPre(val context: Context) : BasePresent<MyActivityActivity>() {

    private var mModel: MyActivityMdl? = MyActivityMdl()

    /**
     * The three arguments go unchanged into the request map under the keys pageNum, pageSize and
     * statusApp. When there is no connection no request is built at all.
     */
    fun getActivityList(
        pageNum: Int,
        pageSize: Int,
        statusApp: Int,) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            map["statusApp"] = statusApp
            // null is passed where other calls pass the view's progressDialog. bean?.list hands
            // null to setDataList when the response body is absent.
            addRequest(mModel?.getActivityList(null, map, object : SimpleCallback<MyActivityListBean>() {
                override fun onFailed(message: String?, response: FailedResponse?) {
                    v.stopReflushState()
                    ToastUtils.toastShort(message)
                }

                override fun onSuccess(message: String?, bean: MyActivityListBean?) {
                    v.setDataList(bean?.list)
                }
            }))
        } else {
            v.stopReflushState()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
