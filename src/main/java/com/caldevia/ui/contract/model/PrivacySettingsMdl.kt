/*
 * Sends the caller's privacy settings map unchanged to userInfoExt/setPrivacy through the
 * inherited postBody, and requires a non-null Dialog.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi

class PrivacySettingsMdl: BaseApi() {

    fun setPrivacy(mProgress:Dialog,map:HashMap<String,Any>,callback: SimpleCallback<String>):NetRequest
        = postBody(mProgress,"userInfoExt/setPrivacy",map,callback)
}
