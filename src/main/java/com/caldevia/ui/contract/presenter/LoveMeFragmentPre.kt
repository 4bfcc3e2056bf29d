/*
 * Fetches data for LoveMeFragment and pushes the results back to it. Both requests run only when
 * Utils.isConnect reports the device online, and each is registered through addRequest.
 * getLoveMeList ends the view's refresh state on every path: success, failure and offline.
 * getGiftVip sets Config.isVip and opens the gift dialog.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context
import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.LoveListBean
import com.caldevia.ui.contract.model.LoveFragmentMdl
import com.caldevia.ui.fragment.LoveMeFragment

/**
 * 关注我的: the list of who liked me (a non-VIP gets only their number) and the gifted VIP days.
 */
class LoveMeFragmentPre(val context: Context) : BasePresent<LoveMeFragment>() {

    private var mModel: LoveFragmentMdl? = LoveFragmentMdl()

    fun getLoveMeList(pageNum: Int, pageSize: Int) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            addRequest(mModel?.getLoveMeList(v.progressDialog, map, object : SimpleCallback<LoveListBean>() {
                override fun onSuccess(message: String?, s: LoveListBean?) {
                    if (s != null) {
                        // A positive loveMeCount selects the count-only layout, so 5 gives
                        // showNoVipLayout(5). Zero or less shows the list layout and fills it from
                        // s.list.
                        if (s.loveMeCount > 0) {
                            v.showNoVipLayout(s.loveMeCount)
                        } else {
                            v.showListLayout()
                            v.setDataList(s.list)
                        }
                    }
                    // Runs even when the body is null, so stopReflushState always follows a
                    // successful response. getMessageListSuccess then reports that the load
                    // finished.
                    v.stopReflushState()
                    v.getMessageListSuccess()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                    v.stopReflushState()
                }
            }))
        } else {
            // When offline, no request is made: the user sees a toast and the refresh state ends,
            // so the view isn't left waiting.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
            v.stopReflushState()
        }
    }

    /**
     * 赠送vip: a positive number of days marks the user VIP and shows the gift dialog.
     */
    fun getGiftVip() {
        if (Utils.isConnect(context)) {
            addRequest(mModel?.getGiftVip(v.progressDialog, object : SimpleCallback<Int>() {
                override fun onSuccess(message: String?, data: Int?) {
                    // Null or zero days leave Config.isVip unchanged, and failures are ignored
                    // without notice.
                    if (data != null && data > 0) {
                        Config.isVip = true
                        v.initGiftVipDialog(data)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                }
            }))
        }
    }
}
