/*
 * Runs the phone login screen: it asks for SMS or voice codes, runs a 60-second resend countdown
 * on the code button, and signs the user in through LoginMdl. The CountDown task runs on a
 * one-thread executor and posts each remaining second to timehandler, which updates the view.
 * executor and countdown are shared by startTime, clearCountDown and the handler, so
 * clearCountDown must run before a new countdown starts and when the presenter is destroyed. A
 * login succeeds only after the server login and the TUIKit login both succeed.
 */
package com.caldevia.ui.contract.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.caldevia.R
import com.caldevia.app.Constants
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.AppManager
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.LoginUserBean
import com.caldevia.ui.activity.LoginVerificationActivity
import com.caldevia.ui.contract.model.LoginMdl
import com.caldevia.util.IntentHelper
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

class LoginVerificationPre(val context:Activity) :BasePresent<LoginVerificationActivity>(){

    /**
     * Countdown length in seconds. CountDown also uses it as its upper bound, so a start value
     * above it posts nothing.
     */
    private val COUNTDOWNTIME = 60

    /**
     * getCode rejects any number whose length is not exactly this.
     */
    private val PHONENUMBERLENGTH = 11

    /**
     * The running task and its executor are both null when no countdown is active, and
     * clearCountDown resets them together.
     */
    private var countdown: CountDown? = null

    private var executor: ScheduledExecutorService? = null

    private var loginMdl: LoginMdl? = LoginMdl()


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so the
     * view updates below run there and not on the countdown thread.
     */
    @SuppressLint("HandlerLeak")
    private val timehandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val obj = msg.obj
            val i = obj as Int
            // Positive values show the seconds left and keep the button disabled, while 0 ends the
            // countdown. For example, a start of 60 shows 60s down to 1s and then re-enables the
            // button.
            if (i > 0) {
                v?.setGetCodeButtonText(i.toString() + "s", false)
            } else {
                resetButton()
                clearCountDown()
            }
        }
    }

    /**
     * Posts sustained, sleeps a second and decrements, until the value leaves 0..COUNTDOWNTIME.
     * Starting from 60 it sends 61 messages, and the last one carries 0.
     */
    internal inner class CountDown(var sustained: Int) : TimerTask() {


        override fun run() {
            if (timehandler != null) {
                while (true) {
                    if (sustained > COUNTDOWNTIME || sustained < 0) {
                        break
                    } else {
                        try {
                            val msg = timehandler.obtainMessage()
                            msg.obj = sustained
                            timehandler.sendMessage(msg)
                            Thread.sleep(1000)
                            sustained--
                        } catch (e: InterruptedException) {
                            // The shutdownNow call in clearCountDown interrupts the sleep, which
                            // ends the task at once.
                            return
                        }

                    }
                }
            }
        }
    }

    /**
     * Each call builds a new executor, so the previous one must be stopped with clearCountDown
     * first, as getCode does.
     */
    fun startTime() {
        executor = ScheduledThreadPoolExecutor(1)
        countdown = CountDown(COUNTDOWNTIME)
        executor?.execute(countdown)
    }

    private fun resetButton() {
        v.setGetCodeButtonClickAble(true)
        v.setGetCodeButtonText("重新获取", true)
    }

    /**
     * Does nothing when no countdown exists. Otherwise shutdownNow interrupts the task thread, so
     * no more ticks reach the handler.
     */
    fun clearCountDown() {
        if (executor != null) {
            executor?.shutdownNow()
            executor = null
        }
        if (countdown != null) {
            countdown?.cancel()
            countdown = null
        }
    }


    /**
     * Checks connectivity and the 11-character length before sending. Any rejection or server
     * failure re-enables the button.
     */
    fun getCode(tel: String, isCountDown: Boolean) {
        if (Utils.isConnect(context)){
            if (tel.length == PHONENUMBERLENGTH){
                if (!TextUtils.isEmpty(tel)){
                    addRequest(loginMdl?.getCode(v.progressDialog,tel,object :SimpleCallback<Boolean>(){
                        override fun onSuccess(message: String?, s: Boolean?) {
                            ToastUtils.toastShort("验证码发送成功")
                            // With isCountDown, restart the countdown and lock the button on this
                            // screen. Otherwise open LoginVerificationActivity with the entered
                            // phone number.
                            if (isCountDown) {
                                clearCountDown()
                                startTime()
                                v.setGetCodeButtonClickAble(false)
                            } else {
                                v.startAct(LoginVerificationActivity::class.java,v.getInputPhone())
                            }
                        }

                        override fun onFailed(message: String?, response: FailedResponse?) {
                            ToastUtils.toastShort(message)
                            resetButton()
                        }
                    }))
                }else{
                    resetButton()
                    ToastUtils.toastShort(ResourcesUtils.getString(R.string.input_user_phone))
                }
            }else{
                resetButton()
                ToastUtils.toastShort(ResourcesUtils.getString(R.string.hint_tel))
            }
        }else{
            resetButton()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * mobile must have at least 11 characters, because index 10 is read without a length check and
     * a shorter value throws StringIndexOutOfBoundsException.
     */
    fun getVoiceCode(mobile: String) {
        if (Utils.isConnect(context)){
            // request key: selected digits of the phone number plus the platform tag, MD5-hashed
            val key = "" + mobile[2] + mobile[4] + mobile[7] + mobile[10] + "ANDROID"

            addRequest(loginMdl?.getVoiceCode(v.progressDialog,mobile,Utils.MD5(key),object :SimpleCallback<String>(){
                // A successful request changes nothing in the UI; only a failure shows a toast.
                override fun onSuccess(message: String?, s: String?) {
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }

            }))
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * An empty code returns without any message. Otherwise the dialog stays shown until both
     * logins finish or one of them fails.
     */
    fun userlogin(tel: String, code: String, shanyanToken: String) {
        if (Utils.isConnect(context)){
            if (!TextUtils.isEmpty(code)){
                v.progressDialog.show()

                addRequest(loginMdl?.userlogin(null,shanyanToken,Constants.umToken,tel,"",code,object :SimpleCallback<LoginUserBean>(){
                    override fun onSuccess(message: String?, s: LoginUserBean?) {
                        if (s!=null) {
                            // The server reply carries the IM credentials. Session data is stored
                            // only after the TUIKit login succeeds, so an IM failure leaves
                            // nothing saved.
                            TUIKit.login(s.imUserName, s.imUserSig, object : IUIKitCallBack {
                                override fun onError(module: String, code: Int, desc: String) {
                                    // This error path hands the toast and the dialog hide to the
                                    // UI thread.
                                    Utils.runOnUiThread(Runnable {
                                        ToastUtils.toastShort("登录失败")
                                        v.progressDialog.hide()
                                    })
                                    Ld.i("dms", "imLogin errorCode = $code, errorInfo = $desc")
                                }

                                override fun onSuccess(data: Any?) {
                                    v.progressDialog.hide()
                                    Config.isVip = s.vipStatus
                                    Config.isSVip = s.svipStatus

                                    ToastUtils.toastShort("登录成功")
                                    SPF.setKeySession(s.sessionKey)
                                    SPF.setKeyUserId(s.userId)
                                    SPF.setPhone(s.mobile)
                                    SPF.setKeyUserName(s.userName)
                                    SPF.setNickName(s.nickName)
                                    SPF.setKeyHeadurl(s.avatarUrl)
                                    SPF.setKeyAboutme(s.aboutMe)

                                    SPF.setKeyImusername(s.imUserName)
                                    SPF.setKeyImusersig(s.imUserSig)
                                    s.sex?.let { SPF.setKeySex(it) }

                                    // A non-empty step opens its screen first, then settingIntent
                                    // runs, and last every open activity is finished through
                                    // AppManager.
                                    if (EmptyUtils.isNotEmpty(s.step)) {
                                        IntentHelper.intentFromStep(s.step!!, context)
                                    }
                                    IntentHelper.settingIntent(context)
                                    AppManager.getAppManager().finishAllActivity()
                                }

                            })
                        }else{
                            ToastUtils.toastShort("登录失败")
                            v.progressDialog.hide()
                        }
                    }

                    // A server rejection clears the typed code so the user can enter it again.
                    override fun onFailed(message: String?, response: FailedResponse?) {
                        v.progressDialog.hide()
                        v.clearVerificationCode()
                        ToastUtils.toastShort(message)
                    }
                }))
            }
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * Stops the countdown so no tick reaches the view after the presenter is destroyed.
     */
    override fun onDestory() {
        super.onDestory()
        clearCountDown()
    }
}
