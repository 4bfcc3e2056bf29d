/*
 * Lets the user confirm the phone number stored in SPF with an SMS code before changing it. On
 * init it shows the last four digits of that number, asks the presenter for a code once, and keeps
 * the next button off until exactly four characters are typed. Tapping next sends the stored phone
 * and the typed code to the presenter's checkOldMobile. The public setters for the resend button
 * and the code field are there for code that holds this activity, and the presenter is built with
 * a reference to it.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.jakewharton.rxbinding2.view.RxView
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.ui.contract.presenter.ChangePhonePre
import kotlinx.android.synthetic.main.activity_change_phone.*

import java.util.concurrent.TimeUnit

/*更换手机号*/
class ChangePhoneActivity : BaseActivity<ChangePhonePre>() {
    override fun newP(): BasePresent<*> {
        return ChangePhonePre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("更换手机号")
        return true
    }

    override fun layoutViewId(): Int = R.layout.activity_change_phone

    override fun init(savedInstanceState: Bundle?) {

        if (EmptyUtils.isNotEmpty(SPF.getPhone())) {
            // Shows only the last four digits. For "13800001234" (length 11), substring(7, 11)
            // gives "1234".
            tvOldPhone.text = "已向手机尾号 ${SPF.getPhone().substring(SPF.getPhone().length - 4, SPF.getPhone().length)} 发送验证码"
        }

        tvNext.setOnClickListener {
            // The code length is not checked again here; the watcher below only makes the button
            // clickable at four characters.
            if (EmptyUtils.isNotEmpty(getInputCode())) {
                p.checkOldMobile(getInputPhone(), getInputCode())
            } else {
                ToastUtils.toastShort("请先输入验证码")
            }
        }

        // throttleFirst keeps the first tap and drops any others within 500 ms. bindToLifecycle
        // ends the subscription with the activity, so a late tap cannot reach the presenter.
        RxView.clicks(tvCountDown)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this@ChangePhoneActivity.bindToLifecycle<Any>())
                .subscribe { p.getCode(getInputPhone(), true) }

        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Exactly four characters are needed. Three or five both turn the button off.
                if (EmptyUtils.isNotEmpty(s) && s?.length == 4) {
                    tvNext.isSelected = true
                    tvNext.isClickable = true
                } else {
                    tvNext.isSelected = false
                    tvNext.isClickable = false
                }
            }

        })
        // Asks for a code as soon as the screen opens, without a tap on tvCountDown.
        p.getCode(getInputPhone(), true)

        // This must come after setOnClickListener, because Android's setOnClickListener makes the
        // view clickable again.
        tvNext.isClickable = false
    }

    fun setGetCodeButtonClickAble(clickAble: Boolean) {
        if (tvCountDown != null) {
            tvCountDown.isClickable = clickAble
        }
    }

    /**
     * Always returns the stored number, never anything the user typed.
     */
    fun getInputPhone(): String {
        return SPF.getPhone()
    }

    fun getInputCode(): String {
        return etCode.text.toString().trim()
    }

    fun clearVerificationCode() {
        etCode.setText("")
    }

    fun setGetCodeButtonText(text: String, isComplete: Boolean) {
        if (isComplete) {
            tvCountDown.text = "$text"
        } else {
            tvCountDown.text = "$text"
        }
    }
}
