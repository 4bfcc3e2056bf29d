/*
 * Builds the settings screen, wiring rows for logout, about, account management, version check and
 * share, and hands the version check and share-info load to the presenter created in newP. Share
 * info is requested once in init. showShareInfo stores the returned jump URL and fills the share
 * dialog; the share row then opens that URL in a web view when it is non-empty, otherwise it shows
 * the dialog. The logout confirmation dialog is built once in init, while the up-to-date notice
 * and the upgrade dialog are rebuilt on each call that shows them. Accepting an upgrade asks for
 * storage write permission before a background download starts.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.os.Bundle

import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.ShareInfoBean
import com.caldevia.ui.contract.presenter.SettingPre
import com.caldevia.ui.dialog.ShareDialog
import com.caldevia.ui.dialog.VersionUpgradeDialog
import com.caldevia.ui.listener.OnLogOutListener
import com.caldevia.util.IntentHelper
import com.caldevia.util.update.UpdateService
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity<SettingPre>() {
    // Replaced with a new instance on every initDialog call.
    private var systemDialog: SystemIOSDialog? = null
    private var logoutDialog: SystemIOSDialog? = null
    // Rebuilt on each initVersionUpgradeDialog call; the permission callback dismisses whichever
    // instance this field holds when the result arrives.
    var upGradeDialog: VersionUpgradeDialog?=null
    private var shareDialog: ShareDialog? = null
    // Set only in showShareInfo; while it is null or empty, the share row shows shareDialog
    // instead of a web view.
    private var shareH5Url:String?=null

    override fun newP(): BasePresent<*> {
        return SettingPre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.tv_title?.text = "设置"
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_setting
    }

    override fun init(savedInstanceState: Bundle?) {
        // shareDialog must exist before getShareInfo runs at the end of init, because
        // showShareInfo ignores the result while shareDialog is null.
        initShareDialog()
        initLogoutDialog()

        tvExitLogin.setOnClickListener { logoutDialog?.show() }
        rlAboutProduct.setOnClickListener { startActivity(Intent(this,AboutProductActivity::class.java)) }
        rlAccountManager.setOnClickListener { startActivity(Intent(this,AccountManagementActivity::class.java)) }
        rlVersionCheck.setOnClickListener { p.getVersionUpgrade() }
        // For example, a version name of "1.2.0" is shown as "v1.2.0".
        tvVersionNumber.text = "v${Utils.getVersionName(this)}"
        rlShare.setOnClickListener {
            // A non-empty jump URL takes precedence over the dialog and is passed as url with type
            // shareUrl.
            if(EmptyUtils.isNotEmpty(shareH5Url)){
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", shareH5Url)
                intent.putExtra("type", "shareUrl")
                startActivity(intent)
            }else{
                shareDialog?.show()
            }
        }
        p.getShareInfo()
    }

    fun initShareDialog(){
        shareDialog = ShareDialog(this)
    }

    fun initLogoutDialog() {
        logoutDialog = SystemIOSDialog(this)
        logoutDialog?.setTitle("退出登录")
        logoutDialog?.setContent("确认退出登录？")
        logoutDialog?.setCancel("取消")
        logoutDialog?.setDetermine("确定")
        logoutDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                // Only a failed logout gives feedback here; the success callback is empty in this
                // class.
                IntentHelper.loginOut(this@SettingActivity, object : OnLogOutListener {
                    override fun onLogOutFail() {
                        ToastUtils.toastShort("退出登录失败")
                    }

                    override fun onLogOutSuccess() {
                    }
                })
            }
        })
    }

    // Builds a one-button notice saying the app is already current and shows it at once.
    fun initDialog() {
        systemDialog = SystemIOSDialog(this)
        systemDialog?.setTitle("版本提示")
        systemDialog?.setContent("当前已是最新版本，不需要更新")
        systemDialog?.setDetermine("知道了")
        systemDialog?.iscancel(false)
        systemDialog?.setOnDialogListener(object:BaseDialog.OnDialogListener(){
            override fun onDetermine(o: Any?) {
            }
        })
        systemDialog?.show()
    }

    // isForce is passed to the dialog and also decides what follows the download start: a normal
    // upgrade only closes the dialog, a forced one finishes this activity.
    fun initVersionUpgradeDialog(content:String,downloadUrl: String,isForce:Boolean) {
        upGradeDialog = VersionUpgradeDialog(this)
        upGradeDialog?.setUpGradeContent(content)
        upGradeDialog?.setForce(isForce)
        upGradeDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                // Permission is requested only when the user confirms, and the single permission's
                // result arrives as one boolean.
                val rxPermissions = RxPermissions(this@SettingActivity)
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { aBoolean ->
                            if (aBoolean) {
                                ToastUtils.toastShort("后台已开始下载，请稍等")
                                // The download starts before the dialog or activity is closed; if
                                // permission is denied, only a toast is shown and the dialog stays
                                // open.
                                UpdateService.Builder.create(downloadUrl)
                                        .setStoreDir("zhenshuang/apk")
                                        .setDownloadSuccessNotificationFlag(Notification.DEFAULT_ALL)
                                        .setDownloadErrorNotificationFlag(Notification.DEFAULT_ALL)
                                        .build(this@SettingActivity)
                                if(!isForce){
                                    upGradeDialog?.dismiss()
                                }else{
                                    this@SettingActivity.finish()
                                }

                            } else {
                                ToastUtils.toastShort("下载出错，请查看是否配置相关权限！")
                            }
                        }
            }
        })
        upGradeDialog?.show()
    }

    fun showShareInfo(info:ShareInfoBean){
        // While shareDialog is null the whole bean is dropped, jumpUrl included, so the share row
        // keeps no URL.
        if(shareDialog != null){
            shareH5Url = info.jumpUrl
            shareDialog?.setShareTitle(info.label)
            shareDialog?.setShareContent(info.remark)
            shareDialog?.setShareUrl(info.url)
        }
    }
}
