/*
 * Real-name verification screen: the user enters a name and an ID card number, and the submit
 * button is enabled only when both pass a length rule kept by a shared TextWatcher. Submitting
 * passes the trimmed values to the presenter. The presenter can show a bottom banner through
 * showBottomADD, whose jump URL opens a web page when the banner is tapped. The title back icon
 * and the hardware back key do not close the screen; they show a dialog whose cancel button logs
 * the user out. The screen finishes itself when an IdentityVerificationPassedEvent arrives on the
 * main thread.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.event.IdentityVerificationPassedEvent
import com.caldevia.ui.contract.presenter.RealNameAuthenticationPre
import com.caldevia.ui.listener.OnLogOutListener
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_real_name_authentication.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 实名认证
 */
class RealNameAuthenticationActivity : BaseActivity<RealNameAuthenticationPre>() {
    override fun newP(): BasePresent<*> = RealNameAuthenticationPre(this)

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.iv_title_left?.setOnClickListener(this)
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_real_name_authentication
    }

    override fun init(savedInstanceState: Bundle?) {
        // The dialog is built before any click handler can call back(), which only shows an
        // existing dialog.
        initDialog()
        // 提交
        RxView.clicks(card_approve).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe { _ ->
                    val retName = et_name.text.toString()
                    // A second guard behind the enable rule in TextChange; whitespace-only input
                    // counts as empty here.
                    if (TextUtils.isEmpty(retName.trim())) {
                        showMsg(resources.getString(R.string.toast_edit_name))
                        return@subscribe
                    }

                    val retCardNumber = et_card_number.text.toString()
                    if (TextUtils.isEmpty(retCardNumber.trim())) {
                        showMsg(resources.getString(R.string.toast_edit_card_number))
                        return@subscribe
                    }
                    // Both values are trimmed again, and the card number is passed first, then the
                    // name.
                    p.realName(et_card_number.text.toString().trim(), et_name.text.toString().trim())
                }

        // 清除姓名
        RxView.clicks(ivClearName).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe { _ ->
                    et_name.setText("")
                }

        // 清除身份证号码
        RxView.clicks(ivClearIDCard).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe { _ ->
                    et_card_number.setText("")
                }

        // 底部ad点击
        RxView.clicks(ivBottomAd).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe { _ ->
                    if (EmptyUtils.isNotEmpty(mJumpUrl) && EmptyUtils.isNotEmpty(mJumpUrl)) {
                        // mJumpUrl is only set by showBottomADD, so taps before the banner is
                        // shown do nothing.
                        val intent = Intent(this, WebViewActivity::class.java)
                        intent.putExtra("url", mJumpUrl)
                        startActivity(intent)
                    }
                }

        // 联动
        val textChange = TextChange()
        et_name.addTextChangedListener(textChange)
        et_card_number.addTextChangedListener(textChange)
        // Starts disabled; only TextChange.afterTextChanged turns it on, after the first edit to
        // either field.
        card_approve.isEnabled = false

        // Asks the presenter for initial data, which may lead to a showBottomADD call.
        p.addQuery()
    }

    private var mJumpUrl: String? = null

    /***展示底部广告****/
    fun showBottomADD(url: String, jumpUrl: String?) {
        mJumpUrl = jumpUrl
        ImgLoadUtil.displayImage(ivBottomAd, url)
    }

    /**
     * Only the title back icon is handled; it routes through back() like the hardware back key.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_title_left) {
            back()
        }
    }

    /*************返回弹框*************/
    private var systemDialog: SystemIOSDialog? = null
    fun initDialog() {
        systemDialog = SystemIOSDialog(this)
        systemDialog?.setTitle("温馨提示")
        systemDialog?.setContent("追求幸福不能中途放弃，未来的另一半正在等你，你忍心错过吗？")
        systemDialog?.setCancel("忍痛割爱")
        systemDialog?.setDetermine("我要幸福")
        systemDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            // Confirming adds no action of its own here, so the user stays on the verification
            // screen.
            override fun onDetermine(obj: Any?) {

            }

            // Cancelling logs the user out with the progress dialog shown; the dialog is hidden on
            // success and on failure, and a failure also shows a toast.
            override fun onCancel() {
                super.onCancel()
                progressDialog.show()
                IntentHelper.loginOut(this@RealNameAuthenticationActivity, object : OnLogOutListener{
                    override fun onLogOutSuccess() {
                        progressDialog.hide()
                    }

                    override fun onLogOutFail() {
                        ToastUtils.toastShort("退出登录失败")
                        progressDialog.hide()
                    }
                })
            }
        })
    }


    /**身份验证通过*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdentityVerificationPassed(event: IdentityVerificationPassedEvent) {
        // The only path in this class that closes the screen without a logout.
        finish()
    }

    /**
     * One instance watches both fields, so a change in either re-evaluates both fields and the
     * button state together.
     */
    inner class TextChange : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {

            // 监听名字
            val retName = et_name.text.toString()
            // An empty or whitespace-only name hides its clear icon and shows the text in normal
            // weight; any other text shows the icon and uses bold.
            if (TextUtils.isEmpty(retName.trim())) {
                ivClearName.visibility = View.GONE
                et_name.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                ivClearName.visibility = View.VISIBLE
                et_name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            // 监控身份信息
            val retCardNumber = et_card_number.text.toString()
            if (TextUtils.isEmpty(retCardNumber.trim())) {
                ivClearIDCard.visibility = View.GONE
                et_card_number.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                ivClearIDCard.visibility = View.VISIBLE
                et_card_number.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            // Enabled only when the trimmed name has at least 2 characters and the trimmed card
            // number has exactly 18; for example, a 2-character name with 18 digits enables it,
            // while 17 digits disables it and greys the text.
            if (et_name.text.toString().trim().length < 2 || et_card_number.text.toString().trim().length != 18) {
                card_approve.isEnabled = false
                card_approve.setTextColor(ContextCompat.getColor(this@RealNameAuthenticationActivity, R.color.color_C5C5C5))
            } else {
                card_approve.isEnabled = true
                card_approve.setTextColor(ContextCompat.getColor(this@RealNameAuthenticationActivity, R.color.colorWhite))
            }
        }
    }

    /***按返回键****/
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and shows the dialog instead of finishing; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Does nothing if systemDialog has not been built.
     */
    fun back() {
        systemDialog?.show()
    }
}
