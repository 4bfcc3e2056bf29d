/*
 * Sends the user's two privacy switches to the server in one request through PrivacySettingsMdl.
 * The request shows the progress dialog, reports failures through showMsg, and ignores the success
 * result.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.ui.activity.PrivacySettingsActivity
import com.caldevia.ui.contract.model.PrivacySettingsMdl

class PrivacySettingsPre : BasePresent<PrivacySettingsActivity>() {
    private var model: PrivacySettingsMdl? = PrivacySettingsMdl()

    /**
     * 隐私设置
     */
    fun setPrivacy(recommend: Boolean,dynamics:Boolean){
        val map= hashMapOf<String,Any>()
        // Each Boolean is sent as a 1/0 flag; for example, recommend = true and dynamics = false
        // send recommendFlg = 1 and meLoveShowMomentsFlg = 0.
        map["recommendFlg"] =if (recommend) 1 else 0
        map["meLoveShowMomentsFlg"] = if (dynamics)1 else 0
        addRequest(model?.setPrivacy(v.progressDialog, map, object : SimpleCallback<String>() {
            override fun onSuccess(message: String?, t: String?) {
            }

            override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                v.showMsg(message)
            }
        }))
    }
}
