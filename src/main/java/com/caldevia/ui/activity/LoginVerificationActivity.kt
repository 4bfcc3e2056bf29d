/*
 * Takes a phone number passed in through the "data" extra, requests a verification code for it,
 * and logs in once the code view reports a finished entry. Taps on get_code and voice_code arrive
 * as throttled RxBinding streams bound to the lifecycle and go to LoginVerificationPre, which is
 * built with a reference to this activity. The public getters and setters expose the number and
 * code and update the get_code button. When the extra is present, a code request is sent
 * automatically at the end of init.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.utils.AppManager
import com.caldevia.ui.contract.presenter.LoginVerificationPre
import com.caldevia.ui.view.VerificationCodeView

import java.util.concurrent.TimeUnit

class LoginVerificationActivity : BaseActivity<LoginVerificationPre>() {

    /**
     * Set once from the intent in init. getInputPhone applies !! to it, so every path that calls
     * getInputPhone needs the extra to have been supplied.
     */
    private var phoneNumber: String? = null
    private val PHONENUMBERLENGTH = 11
    /**
     * Required code length; login rejects any other non-empty length.
     */
    private val CODELENGTH = 4

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        return true
    }

    override fun newP(): BasePresent<*> {
        return LoginVerificationPre(this)
    }


    override fun layoutViewId(): Int {
        return R.layout.activity_login_verification
    }

    override fun init(savedInstanceState: Bundle?) {
        AppManager.getAppManager().addActivity(this)
        phoneNumber = intent.getStringExtra("data")
        if (!TextUtils.isEmpty(phoneNumber)) {
            findViewById<TextView>(R.id.tvInputPhone).setText(phoneNumber)
        }

        // throttleFirst passes the first tap of each 500 ms window and drops the rest, so taps at
        // 0, 200 and 600 ms send two requests. Unlike voice_code, this path does not check the
        // number length.
        RxView.clicks(findViewById<TextView>(R.id.get_code))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe({
                    p.getCode(getInputPhone(), true)
                })

        RxView.clicks(findViewById<TextView>(R.id.voice_code))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe({
                    if (getInputPhone().length==PHONENUMBERLENGTH){
                        p.getVoiceCode(getInputPhone())
                    }else{
                        showMsg("请检查手机号是否正确")
                    }
                })

        findViewById<VerificationCodeView>(R.id.verificationCode).setOnVerCodeFinishListener(object : VerificationCodeView.OnVerCodeFinishListener {
            // The string handed to the callback is not used; login reads the code back from the
            // view through getInputCode.
            override fun verCodeFinish(it: String) {
                login()
            }
        })

        // Runs after the listeners are set up, so the first code request goes out without any tap.
        if (!TextUtils.isEmpty(phoneNumber)) {
            p.getCode(phoneNumber!!, true)
        }
    }

    /**
     * The checks run in order and stop at the first failure. With an 11-character number, code
     * "12" gets the wrong-code message, while "1234" reaches userlogin with an empty third
     * argument.
     */
    private fun login() {
        if (getInputPhone().length != PHONENUMBERLENGTH) {
            showMsg("请输入正确手机号")
        } else if (getInputCode().length == 0) {
            showMsg("请输入验证码")
        } else if (getInputCode().length != CODELENGTH) {
            showMsg("输入验证码有误")
        } else {
            //登录
            p.userlogin(getInputPhone(), getInputCode(), "")
        }
    }

    fun setGetCodeButtonClickAble(clickAble: Boolean) {
        // findViewById returns a platform type here, so the null check skips the change when the
        // layout has no get_code view.
        if (findViewById<TextView>(R.id.get_code) != null) {
            findViewById<TextView>(R.id.get_code).isClickable = clickAble
        }
    }

    fun getInputPhone(): String {
        return phoneNumber!!
    }

    fun getInputCode(): String {
        return findViewById<VerificationCodeView>(R.id.verificationCode).verCode
    }

    fun clearVerificationCode() {
        findViewById<VerificationCodeView>(R.id.verificationCode).clearVerCode()
    }

    /**
     * When isComplete is true, the text is shown as given, with colorWhite text on
     * bg_color_167fff_radius16. When it is false, the resend suffix is appended, so "60" becomes
     * "60后重发", shown on bg_color_f4f5f7_radius16.
     */
    fun setGetCodeButtonText(text: String, isComplete: Boolean) {
        if (isComplete) {
            findViewById<TextView>(R.id.get_code).setText(text)
            findViewById<TextView>(R.id.get_code).setTextColor(getResourceColor(R.color.colorWhite))
            findViewById<TextView>(R.id.get_code).setBackgroundResource(R.drawable.bg_color_167fff_radius16)
        } else {
            findViewById<TextView>(R.id.get_code).setText("${text}后重发")
            findViewById<TextView>(R.id.get_code).setTextColor(getResourceColor(R.color.color_text_323232))
            findViewById<TextView>(R.id.get_code).setBackgroundResource(R.drawable.bg_color_f4f5f7_radius16)
        }
    }

    override fun onDestroy() {
        // The code view's onDestroy is called before the base class teardown and the AppManager
        // removal.
        findViewById<VerificationCodeView>(R.id.verificationCode).onDestroy()
        super.onDestroy()
        AppManager.getAppManager().removeActivity(this)
    }
}
