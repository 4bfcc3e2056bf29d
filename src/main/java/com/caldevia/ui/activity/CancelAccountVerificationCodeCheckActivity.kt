/*
 * Confirms a phone verification code before the account is cancelled. On entry it shows the last
 * four digits of the stored phone number and requests a code right away. It then hands code
 * requests and the final cancellation to its presenter. The presenter is created in newP.
 * inputPhone and inputCode are read fresh from storage and the input field each time. The public
 * setters adjust the resend button and the code field. cancelAccountSuccess ends the TUIKit
 * session, clears the local login and moves on to SuccessActivity.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.jakewharton.rxbinding2.view.RxView
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.event.AppExit
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.ui.contract.presenter.CancelAccountVerificationcodeCheckPre

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_cancel_account_verification_code_check.*

import org.greenrobot.eventbus.EventBus

/**
 * 安全校验
 */
class CancelAccountVerificationCodeCheckActivity : BaseActivity<CancelAccountVerificationcodeCheckPre>() {
    override fun newP(): BasePresent<*> {
        return CancelAccountVerificationcodeCheckPre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("安全校验")
        return true
    }

    override fun layoutViewId(): Int = R.layout.activity_cancel_account_verification_code_check

    override fun init(savedInstanceState: Bundle?) {
        if(EmptyUtils.isNotEmpty(SPF.getPhone())){
            // Takes the last four characters. For example, an 11-digit number gives substring(7,
            // 11).
            tvOldPhone.text = "已向手机尾号 ${SPF.getPhone().substring(SPF.getPhone().length - 4, SPF.getPhone().length)} 发送验证码"
        }

        // The empty check is a second guard at the moment of the click. Clickability itself
        // follows the text watcher below.
        tvNext.setOnClickListener {
            if (EmptyUtils.isNotEmpty(inputCode)){
                p.cancelAccount(inputCode)
            }else{
                ToastUtils.toastShort("请先输入验证码")
            }
        }
        // throttleFirst passes the first tap and drops any further taps within the next 500 ms, so
        // rapid taps send one request. bindToLifecycle disposes the subscription along with the
        // activity lifecycle.
        RxView.clicks(tvCountDown).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe {
            p.getCode(inputPhone, true)
        }
        etCode.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Next is enabled and shown as selected only at exactly four characters. Both
                // shorter and longer input disable it.
                if (EmptyUtils.isNotEmpty(s) && s?.length == 4){
                    tvNext.isSelected = true
                    tvNext.isClickable = true
                }else{
                    tvNext.isSelected = false
                    tvNext.isClickable = false
                }
            }

        })
        // The first code is requested as soon as the screen opens, not on a tap.
        p.getCode(inputPhone, true)
    }
    fun setGetCodeButtonClickAble(clickAble: Boolean){
        tvCountDown?.isClickable = clickAble
    }

    val inputPhone: String
        get() {
        // Read from SPF on every access, so it reflects the login stored at that moment.
        return SPF.getPhone()
        }

    val inputCode: String
        get() {
        // Whitespace is trimmed, so input made only of spaces counts as empty for the Next guard.
        return etCode.text.toString().trim()
        }

    fun clearVerificationCode() {
        etCode.setText("")
    }


    fun setGetCodeButtonText(text: String, isComplete: Boolean) {
        if (isComplete){
            tvCountDown.text = text
        }else{
            tvCountDown.text = text
        }
    }

    /**
     * The account is signed out of TUIKit first. Then the local login is cleared and AppExit
     * posted, whether or not the TUIKit sign-out succeeds.
     */
    fun cancelAccountSuccess(){
        // The dialog stays up until logout() runs from either TUIKit callback.
        progressDialog.show()
        TUIKit.logout(object : IUIKitCallBack{
            override fun onSuccess(data: Any?) {
                logout()
            }

            override fun onError(module: String, errCode: Int, errMsg: String) {
                logout()
            }

            private fun logout() {
                // Only the dismissal is routed through Utils.runOnUiThread. The steps that follow
                // run on whichever thread delivers the TUIKit callback.
                Utils.runOnUiThread {
                    progressDialog.dismiss()
                }
                TUIKit.unInit()
                // SPF is cleared after TUIKit.unInit, then AppExit is broadcast on EventBus to any
                // subscriber.
                SPF.quitLogin()
                EventBus.getDefault().post(AppExit())
                val intent = Intent(this@CancelAccountVerificationCodeCheckActivity, SuccessActivity::class.java)
                // The extra data=cancelAccount is passed along to SuccessActivity with the intent.
                intent.putExtra("data", "cancelAccount")
                startActivity(intent)
            }

        })
    }
}
