/*
 * Saves and loads a user's extended profile for BaseInformationActivity via
 * EssentialInformationMdl. userInfoExtSave sends a caller-built map and, on success, calls
 * v.nextIntent; getPersonalInfo fetches a PersonalInfo and hands it to v.showPersonalInfo. Both
 * methods check Utils.isConnect first and fall back to a network-error toast, and both report
 * failures by toasting the returned code.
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
import com.caldevia.bean.PersonalInfo
import com.caldevia.ui.activity.BaseInformationActivity
import com.caldevia.ui.contract.model.EssentialInformationMdl

class EssentialInformationPre(val context: Context) :
    BasePresent<BaseInformationActivity>() {
    private var mModel: EssentialInformationMdl? = EssentialInformationMdl()
    /**
     * The map is passed to the model unchanged; its keys are whatever the caller supplies.
     */
    fun userInfoExtSave(map: HashMap<String, Any>) {
        if (Utils.isConnect(context)) {
            addRequest(
                mModel?.userInfoExtSave(
                    v.progressDialog,
                    map,
                    object : SimpleCallback<Boolean>() {
                        override fun onSuccess(code: String?, response: Boolean?) {
                            // Advances on any success callback, even when the Boolean response is
                            // null or false.
                            v.nextIntent()
                        }

                        override fun onFailed(code: String?, failedResponse: FailedResponse?) {
                            ToastUtils.toastShort(code)
                        }
                    })
            )
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    fun getPersonalInfo() {
        if (Utils.isConnect(context)) {
            addRequest(
                mModel?.getPersonalInfo(
                    v.progressDialog,
                    object : SimpleCallback<PersonalInfo>() {
                        override fun onSuccess(code: String?, response: PersonalInfo?) {
                            // A null PersonalInfo is ignored, leaving the screen unchanged.
                            response?.let { v.showPersonalInfo(it) }
                        }

                        override fun onFailed(code: String?, failedResponse: FailedResponse?) {
                            ToastUtils.toastShort(code)
                        }
                    })
            )
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

}
