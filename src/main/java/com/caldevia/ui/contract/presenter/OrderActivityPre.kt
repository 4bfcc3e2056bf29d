/*
 * Loads one page of the user's orders through `OrderActivityMdl`, sending `pageNum` and `pageSize`
 * as a map, and pushes the list into `OrderActivity`.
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
import com.caldevia.bean.OrderListBean
import com.caldevia.ui.activity.OrderActivity
import com.caldevia.ui.contract.model.OrderActivityMdl

import java.util.HashMap

class OrderActivityPre (val context: Context) : BasePresent<OrderActivity>() {

    private var mModel: OrderActivityMdl? = OrderActivityMdl()

    fun getOrderList(pageNum:Int, pageSize:Int) {
        if (Utils.isConnect(context)) {
            // The keys must match what the order endpoint expects, for example page 1 with size 10
            // gives {pageNum=1, pageSize=10}.
            val map = HashMap<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            addRequest(mModel?.getOrderList(v.progressDialog, map, object : SimpleCallback<OrderListBean>() {
                override fun onFailed(message: String?, response: FailedResponse?) {
                    // Failure, a null bean and no network each call `stopReflushState` so the
                    // refresh indicator ends; on success only `setDataList` is called.
                    v.stopReflushState();
                    ToastUtils.toastShort(message)
                }

                override fun onSuccess(message: String?, bean: OrderListBean?) {
                    if (bean != null) {
                        v.setDataList(bean.list)
                    } else {
                        v.stopReflushState();
                    }

                }

            }))
        } else {
            v.stopReflushState();
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
