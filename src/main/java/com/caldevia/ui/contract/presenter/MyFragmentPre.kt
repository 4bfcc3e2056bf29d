/*
 * Drives the MyFragment screen with three independent requests to MyFragmentMdl: user info, share
 * info and an advert. Each callback forwards its result to one view method (showUserInfo,
 * showShareInfo, showADImg). The methods share only the model and the view, so the code needs no
 * particular call order.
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
import com.caldevia.bean.AdBean
import com.caldevia.bean.ShareInfoBean
import com.caldevia.bean.UserInfo
import com.caldevia.ui.contract.model.MyFragmentMdl
import com.caldevia.ui.fragment.MyFragment

class MyFragmentPre(val context: Context) : BasePresent<MyFragment>() {
    private var mMdel: MyFragmentMdl? = MyFragmentMdl()

    /**
     * When offline, only the network-error toast is shown. A failed request shows the server's
     * message instead.
     */
    fun getMyFragmentInfo() {
        if (Utils.isConnect(context)) {
            addRequest(mMdel?.getMyFragmentInfo(v.progressDialog, object : SimpleCallback<UserInfo>() {
                override fun onSuccess(message: String?, bean: UserInfo?) {
                    v.showUserInfo(bean)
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
     * This request has no connectivity check, and it ignores failures without a toast. A null bean
     * never reaches showShareInfo.
     */
    fun getShareInfo() {
        addRequest(mMdel?.getShareInfo(v.progressDialog, object : SimpleCallback<ShareInfoBean>() {
            override fun onSuccess(message: String?, bean: ShareInfoBean?) {
                if (bean != null) {
                    v.showShareInfo(bean)
                }
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
            }
        }))
    }

    /**
     * The advert is requested with the literal code "3" and no progress dialog. When offline, when
     * the request fails, or when the bean is null, nothing reaches the view; otherwise only imgUrl
     * and jumpUrl are passed on.
     */
    fun addQuery() {
        if (Utils.isConnect(context)) {
            addRequest(mMdel?.adQuery(null, "3", object : SimpleCallback<AdBean>() {
                override fun onSuccess(message: String?, bean: AdBean?) {
                    if (bean != null) {
                        v.showADImg(bean.imgUrl, bean.jumpUrl)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {}
            }))
        }
    }
}
