/*
 * Backs the real-name authentication screen. realName hands the entered name and ID number to
 * IdentityVerificationStartActivity without any network call. addQuery loads an advertisement
 * through RealNameAuthenticationMdl and shows it only when it has an image URL. A SystemIOSDialog
 * is prepared when the presenter is constructed.
 */
package com.caldevia.ui.contract.presenter

import android.app.Activity
import android.content.Intent

import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.AdBean
import com.caldevia.ui.activity.IdentityVerificationStartActivity
import com.caldevia.ui.activity.RealNameAuthenticationActivity
import com.caldevia.ui.contract.model.RealNameAuthenticationMdl

class RealNameAuthenticationPre(val context: Activity) : BasePresent<RealNameAuthenticationActivity>() {
    private var mModel: RealNameAuthenticationMdl? = RealNameAuthenticationMdl()
    /**
     * This initializer runs before the init block below because it is declared first. If the init
     * block were moved above this line, the null here would overwrite the dialog built by
     * initDialog.
     */
    private var systemDialog: SystemIOSDialog? = null // 提示dialog

    init {
        initDialog()
    }

    /**
     * 实名认证
     * @param idCard (身份证号)
     * @param userName (名称)
     */

    fun realName(idCard: String, userName: String) {
       // The activity passed to the constructor launches the next screen; the values travel as the
       // extras "name" and "idCard".
       context.startActivity(Intent(context, IdentityVerificationStartActivity::class.java).putExtra("name",userName)
               .putExtra("idCard",idCard))
    }

    /** 查询广告 */
    fun addQuery() {
        // Offline calls and failed requests are both silent; nothing is shown in either case.
        if (Utils.isConnect(context)){
            addRequest(mModel?.adQuery(null, object : SimpleCallback<AdBean>(){
                override fun onSuccess(message: String?, adBean: AdBean?) {
                    // The ad is shown only when the bean is non-null and imgUrl is non-empty;
                    // jumpUrl is passed on unchecked.
                    if (adBean!=null && EmptyUtils.isNotEmpty(adBean.imgUrl)){
                        v.showBottomADD(adBean.imgUrl,adBean.jumpUrl)
                    }
                }

                override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                }
            }))
        }
    }

    /**
     * 初始化提示dialog
     */
    fun initDialog() {
        // Each call replaces any earlier dialog instance. The confirm button text is "知道了", the
        // title is empty, and false is passed to iscancel.
        systemDialog = SystemIOSDialog(context)
        systemDialog?.run {
            setTitle("")
            setDetermine("知道了")
            iscancel(false)
            setOnDialogListener(object : BaseDialog.OnDialogListener() {
                override fun onDetermine(`object`: Any?) {
                    // Refers to the field rather than the receiver, so it dismisses whichever
                    // dialog the field holds when the button is pressed.
                    systemDialog?.dismiss()
                }
            })
        }
    }
}
