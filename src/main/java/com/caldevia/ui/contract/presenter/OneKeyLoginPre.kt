/*
 * Runs the one-key phone login: after a connectivity check it sends the phone number, code, the
 * `shanyanToken` and `Constants.umToken` through `LoginMdl.userlogin`, then uses the returned IM
 * name and signature to log into TUIKit. Session and profile data are written to `SPF` and
 * `Config`, and navigation happens, only once both the server login and the IM login have
 * succeeded. Every exit path, whether success, failure, a null bean or no network, ends by calling
 * `finishLoding` to hide the one-key SDK's loading indicator.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.caldevia.R
import com.caldevia.app.Constants
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.LoginUserBean
import com.caldevia.ui.contract.model.LoginMdl
import com.caldevia.util.IntentHelper
import com.caldevia.util.OneKeyLoginHelper

class OneKeyLoginPre (val context: Context) : BasePresent<OneKeyLoginHelper>() {

    private var loginMdl: LoginMdl? = LoginMdl()

    /**
     * `tel` and `code` are passed through unchanged; the first argument is `null` and an empty
     * string fills the slot between `tel` and `code`.
     */
    fun oneKeyLogin(tel: String, code: String, shanyanToken: String){

        if (Utils.isConnect(context)) {
            addRequest(loginMdl?.userlogin(null, shanyanToken, Constants.umToken, tel, "", code, object :
                SimpleCallback<LoginUserBean>() {
                override fun onFailed(message: String?, response: FailedResponse?) {
                    finishLoding()
                    ToastUtils.toastShort(message)
                    // A server-side failure hands control back to the view so it can offer another
                    // login method, after the loading indicator is hidden and the message is
                    // toasted.
                    v.otherLogin()
                }

                override fun onSuccess(message: String?, bean: LoginUserBean?) {
                    if (bean != null){
                        // The IM login is chained inside the server callback because it needs
                        // `imUserName` and `imUserSig` from the returned bean.
                        TUIKit.login(bean.imUserName,bean.imUserSig,object : IUIKitCallBack{
                            override fun onError(module: String, errCode: Int, errMsg: String) {
                                // Toast and loading changes are posted through
                                // `Utils.runOnUiThread`, so they work whichever thread TUIKit
                                // calls back on; the log line below runs directly.
                                Utils.runOnUiThread(Runnable {
                                    finishLoding()
                                    ToastUtils.toastShort("登录失败")
                                })
                                Ld.i("dms", "imLogin errorCode = $errCode, errorInfo = $errMsg")
                            }

                            override fun onSuccess(data: Any?) {
                                Utils.runOnUiThread(Runnable {
                                    finishLoding()
                                    ToastUtils.toastShort("登录成功")
                                    // Nothing is persisted until the IM login succeeds, so a
                                    // failed IM login leaves any previously stored session values
                                    // untouched.
                                    Config.isVip = bean.vipStatus
                                    Config.isSVip = bean.svipStatus
                                    SPF.setKeySession(bean.sessionKey)
                                    SPF.setKeyUserId(bean.userId)
                                    SPF.setPhone(bean.mobile)
                                    SPF.setKeyUserName(bean.userName)
                                    SPF.setNickName(bean.nickName)
                                    SPF.setKeyHeadurl(bean.avatarUrl)
                                    SPF.setKeyAboutme(bean.aboutMe)
                                    SPF.setKeyImusername(bean.imUserName)
                                    SPF.setKeyImusersig(bean.imUserSig)

                                    // When `step` is non-empty, the step-based navigation starts
                                    // first and `settingIntent` still runs afterwards; with an
                                    // empty `step`, only `settingIntent` runs.
                                    if (EmptyUtils.isNotEmpty(bean.step)){
                                        IntentHelper.intentFromStep(bean.step!!,context)
                                    }
                                    IntentHelper.settingIntent(context)
                                    v.loginSuccess()
                                })
                            }
                        })
                    }else{
                        // A null bean only hides the loading indicator, with no toast and no view
                        // callback.
                        finishLoding()
                    }
                }
            }))
        } else {
            finishLoding()
            ToastUtils.toastShort(context.resources.getString(R.string.net_error))
        }

    }
    /**
     * Every branch of `oneKeyLogin` calls this so the SDK's loading indicator never stays visible.
     */
    fun finishLoding() {
        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
    }

}
