/*
 * Checks the typed phone number before moving on to the verification screen.
 */
package com.caldevia.ui.contract.presenter

import android.text.TextUtils

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.ui.activity.LoginActivity
import com.caldevia.ui.activity.LoginVerificationActivity
import com.caldevia.ui.contract.model.LoginMdl

class LoginPre : BasePresent<LoginActivity>() {
    private var loginMdl: LoginMdl? = null

    init {
        loginMdl = LoginMdl()
    }

    /**
     * A non-empty number whose first character is 1 opens LoginVerificationActivity with that
     * number and returns. An empty number, or one starting with any other digit such as 2135,
     * falls through to the error toast.
     */
    fun intentLoginVerification() {
        if (!TextUtils.isEmpty(v.getInputPhone())) {
            val s = v.getInputPhone().substring(0, 1)
            if ("1" == s) {
                v.startAct(LoginVerificationActivity::class.java, v.getInputPhone())
                return
            }
        }
        ToastUtils.toastShort("手机号有误，请核对")
    }
}
