/*
 * Lets a signed-in user replace their phone number by entering a new number and a verification
 * code, with requests sent through the presenter created in newP. The complete button is enabled
 * only while a phone is entered and the code field holds exactly four characters. Tapping it still
 * re-checks both fields before the stored old phone, the new phone and the code are sent. The
 * other public methods expose the inputs and let callers drive the countdown button, clear the
 * code field or report success. On success the chat SDK is logged out first, and only when its
 * callback succeeds is local login cleared, an app-exit event posted and the success screen
 * opened.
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
import com.caldevia.ui.contract.presenter.SetNewPhonePre
import kotlinx.android.synthetic.main.activity_set_new_phone.*

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

class SetNewPhoneActivity : BaseActivity<SetNewPhonePre>() {

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("设置新手机号")
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_set_new_phone
    }

    override fun newP(): BasePresent<*> {
        return SetNewPhonePre(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Both fields are trimmed before the empty checks, so whitespace-only input counts as
        // missing; the phone is checked first, so a tap shows at most one toast.
        tvComplete.setOnClickListener {
            if(EmptyUtils.isEmpty(getInputPhone())){
                ToastUtils.toastShort("请输入新手机号")
            }else if(EmptyUtils.isEmpty(getInputCode())){
                ToastUtils.toastShort("请输入验证码")
            }else{
                // The first argument is the phone currently stored in SPF, so the call carries old
                // number, new number and code in that order.
                p.setNewPhone(SPF.getPhone(),getInputPhone(),getInputCode())
            }
        }
        // throttleFirst lets the first tap through and drops any further taps for 500 ms, so a
        // quick double tap sends one code request.
        RxView.clicks(tvCountDown).throttleFirst(500,TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe {
            if(EmptyUtils.isNotEmpty(getInputPhone())){
                p.getCode(getInputPhone(),true)
            }else{
                ToastUtils.toastShort("请输入新手机号")
            }
        }

        etCode.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // This runs only when the code field changes. With a phone entered, "123" leaves the
            // button off, a fourth character turns it on, and a fifth turns it off again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // enable the complete button once a phone is entered and the code has 4 characters
                if( (EmptyUtils.isNotEmpty(getInputPhone())) && (EmptyUtils.isNotEmpty(s)) && s != null && (s.length == 4)){
                    tvComplete.isSelected = true
                    tvComplete.isClickable = true
                }else{
                    tvComplete.isSelected = false
                    tvComplete.isClickable = false
                }
            }
        })
    }

    fun setGetCodeButtonClickAble(clickAble:Boolean){
        // The null check lets this be called even when the view lookup yields no view.
        if(tvCountDown != null){
            tvCountDown.isClickable = clickAble
        }
    }

    fun setGetCodeButtonText(text:String,isComplete:Boolean){
        if(isComplete){
            tvCountDown.text = text
        }else{
            tvCountDown.text = text
        }
    }

    /**
     * Trimming here means leading or trailing spaces never reach the empty checks or the
     * presenter.
     */
    fun getInputPhone():String{
        return etNewPhone.text.toString().trim()
    }

    fun getInputCode():String{
        return etCode.text.toString().trim()
    }

    fun clearVerificationCode(){
        etCode.setText("")
    }

    fun setNewPhoneSuccess(){
        // The dialog stays up during the asynchronous logout, and both callbacks dismiss it
        // through Utils.runOnUiThread, so this does not depend on which thread TUIKit calls back
        // on.
        progressDialog.show()
        TUIKit.logout(object : IUIKitCallBack{
            override fun onSuccess(data: Any?) {
                logout()
            }

            // On error only the dialog is closed; login state is kept and the user stays on this
            // screen.
            override fun onError(module: String, errCode: Int, errMsg: String) {
                Utils.runOnUiThread {progressDialog.dismiss()  }
            }
            private fun logout() {
                // TUIKit is uninitialised and local login is cleared before AppExit is posted, and
                // the success screen with data "changephone" is started last.
                TUIKit.unInit()
                Utils.runOnUiThread {progressDialog.dismiss() }
                SPF.quitLogin()
                EventBus.getDefault().post(AppExit())
                val intent = Intent(this@SetNewPhoneActivity, SuccessActivity::class.java)
                intent.putExtra("data","changephone")
                startActivity(intent)
            }
        })

    }
}
