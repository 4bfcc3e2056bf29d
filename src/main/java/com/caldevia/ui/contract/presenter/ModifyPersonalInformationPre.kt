/*
 * Fetches the current user's profile for ModifyPersonalInformationActivity and passes it to the
 * view's showUserInfo. When offline, or when the request fails, only a toast is shown.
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
import com.caldevia.bean.UserInfo
import com.caldevia.ui.activity.ModifyPersonalInformationActivity
import com.caldevia.ui.contract.model.ModifyPersonalInformationMdl

class ModifyPersonalInformationPre(val context: Context) : BasePresent<ModifyPersonalInformationActivity>() {


    private var mModel: ModifyPersonalInformationMdl? = null


    init {
        this.mModel = ModifyPersonalInformationMdl()
    }

    fun getInfo() {
        if (Utils.isConnect(context)) {
            // Reads the view's progressDialog at call time and hands it to the model along with
            // the callback.
            addRequest(mModel?.getInfo(v.progressDialog, (object : SimpleCallback<UserInfo>() {
                override fun onSuccess(message: String?, data: UserInfo?) {
                    // The data can be null; it is passed to the view unchanged.
                    v.showUserInfo(data)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
