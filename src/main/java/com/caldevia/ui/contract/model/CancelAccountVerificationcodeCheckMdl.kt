/*
 * Backs account cancellation confirmed by SMS: getCode asks the server to send a code to a mobile
 * number, and cancelAccount posts that code to "userInfo/cancel".
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import java.util.HashMap

class CancelAccountVerificationcodeCheckMdl : BaseApi() {
    fun getCode(mProgress: Dialog, mobile: String, callback: SimpleCallback<Boolean>): NetRequest {
        val map = HashMap<String, Any>()
        map["mobile"] = mobile

        return postBody(mProgress, "common/sms/sendCode", map, callback)
    }

    fun cancelAccount(mProgress: Dialog, code: String, callback: SimpleCallback<String>): NetRequest {
        val map = HashMap<String, Any>()
        // Only the code is sent; the mobile number is not repeated in this request.
        map["code"] = code

        return postBody(mProgress, "userInfo/cancel", map, callback)
    }
}
