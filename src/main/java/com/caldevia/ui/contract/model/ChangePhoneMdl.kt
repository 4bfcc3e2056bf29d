/*
 * Backs changing the account's phone number through three calls that share no state: sending an
 * SMS code, checking the old number with its code, and committing the old and new numbers with a
 * code. The caller must carry the numbers and codes from one call to the next.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import java.util.HashMap

class ChangePhoneMdl : BaseApi() {

    fun getCode(mProgress: Dialog, mobile: String, business: Int, callback: SimpleCallback<Boolean>): NetRequest {
        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        // business is sent alongside mobile, unlike the getCode in
        // CancelAccountVerificationcodeCheckMdl, which sends the mobile number alone.
        map["business"] = business

        return postBody(mProgress, "common/sms/sendCode", map, callback)
    }

    fun checkOldMobile(mProgress: Dialog, mobile: String, code: String, callback: SimpleCallback<Boolean>): NetRequest {
        val map = HashMap<String, Any>()
        map["code"] = code
        map["mobile"] = mobile

        return postBody(mProgress, "mobileChange/checkOldMobile", map, callback)
    }

    fun setNewPhone(mProgress: Dialog, oldMobile: String, newMobile: String, code: String, callback: SimpleCallback<Boolean>): NetRequest {
        val map = HashMap<String, Any>()
        map["oldMobile"] = oldMobile
        map["newMobile"] = newMobile
        map["code"] = code

        return postBody(mProgress, "mobileChange/commit", map, callback)
    }
}
