/*
 * Account settings screen with three actions: change phone, cancel account and log out. init
 * builds the two confirmation dialogs before wiring any click listeners, so the null checks in
 * those listeners pass. Confirming logout shows progressDialog and calls IntentHelper.loginOut.
 * Confirming cancellation opens the agreement screen and does not delete anything here.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.ui.listener.OnLogOutListener
import com.caldevia.util.IntentHelper
import kotlinx.android.synthetic.main.activity_account_management.*

class AccountManagementActivity : BsActivity() {
    // Confirmation dialog for logging out, created in initDialog.
    private var logoutDialog: SystemIOSDialog? = null
    // Confirmation dialog for account cancellation, created in initCancelAccountDialog.
    private var systemDialog: SystemIOSDialog? = null

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("账号管理")
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_account_management
    }

    override fun init(savedInstanceState: Bundle?) {
        initDialog()
        initCancelAccountDialog()
        rlChangePhone.setOnClickListener {
            startActivity(Intent(this, ChangePhoneActivity::class.java))
        }
        rlCancelAccount.setOnClickListener {
            // Both dialogs are built in init before this listener is set, so the check only
            // matters if init's order changes.
            if (systemDialog != null) {
                systemDialog?.show()
            }
        }
        tvExitLogin.setOnClickListener {
            if (logoutDialog != null) {
                logoutDialog?.show()
            }
        }
    }

    fun initDialog() {
        logoutDialog = SystemIOSDialog(this)
        logoutDialog?.setTitle("退出登录")
        logoutDialog?.setContent("确认退出登录？")
        logoutDialog?.setCancel("取消")
        logoutDialog?.setDetermine("确定")
        logoutDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                // Shown before the asynchronous logout and hidden on both the success and failure
                // callbacks, so it never stays up.
                progressDialog.show()
                IntentHelper.loginOut(this@AccountManagementActivity, object : OnLogOutListener {
                    // On failure the user stays on this screen and sees a "logout failed" toast.
                    override fun onLogOutFail() {
                        ToastUtils.toastShort("退出登录失败")
                        progressDialog.hide()
                    }

                    // Success only hides the progress; any navigation after logout is left to
                    // IntentHelper.loginOut.
                    override fun onLogOutSuccess() {
                        progressDialog.hide()
                    }

                })
            }
        })
    }

    fun initCancelAccountDialog() {
        systemDialog = SystemIOSDialog(this)
        systemDialog?.setTitle("谨慎操作")
        // Warns that cancelling deletes all account data, such as profile, posts, chats and
        // contacts.
        systemDialog?.setContent("账号注销后，将删除所有账户信息，包含个人信息、动态、聊天记录、联系人等，请慎重选择。")
        systemDialog?.setCancel("取消")
        systemDialog?.setDetermine("继续注销")
        systemDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            // Continues the cancellation flow by opening CancelAccountReadAgreementActivity; this
            // screen stays open underneath.
            override fun onDetermine(o: Any?) {
                startActivity(Intent(this@AccountManagementActivity, CancelAccountReadAgreementActivity::class.java))
            }
        })
    }
}
