/*
 * Builds the request maps for the login flow and hands each one, with a progress dialog and a
 * typed callback, to the inherited postBody, returning its NetRequest. getVoiceCode and userlogin
 * both send the mobile number and sessionKey, while getCode sends only the mobile number.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.LoginUserBean

class LoginMdl:BaseApi() {

    //获取验证码
    fun getCode(mProgress: Dialog, mobile:String, callback: SimpleCallback<Boolean>): NetRequest {
        val paramsMap = HashMap<String, Any>()
        paramsMap["mobile"] = mobile
        // The result of sending the code comes back through the callback as a Boolean.
        return postBody(mProgress, "common/sms/sendCode", paramsMap, callback)
    }
    //获取语音验证码
    fun getVoiceCode(mProgress: Dialog, mobile:String,sessionKey:String, callback: SimpleCallback<String>): NetRequest {
        val paramsMap = HashMap<String, Any>()
        paramsMap["mobile"] = mobile
        paramsMap["sessionKey"] = sessionKey
        return postBody(mProgress, "user/sendVoiceCode", paramsMap, callback)
    }

    //登录
    fun userlogin(mProgress: Dialog?, shanyanToken:String,umToken:String,mobile:String,sessionKey:String,code:String, callback: SimpleCallback<LoginUserBean>): NetRequest {
        val paramsMap = HashMap<String, Any>()
        paramsMap["mobile"] = mobile
        paramsMap["sessionKey"] = sessionKey
        // The shanyanToken parameter is sent under the key thirdPartToken, not under its own name.
        paramsMap["thirdPartToken"] = shanyanToken
        paramsMap["umToken"] = umToken
        paramsMap["code"] = code
        // Unlike getCode and getVoiceCode, this method accepts a null mProgress.
        return postBody(mProgress, "userInfo/login", paramsMap, callback)
    }
}
