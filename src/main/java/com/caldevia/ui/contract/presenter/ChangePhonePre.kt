/*
 * Drives the phone-change screen: it sends an SMS code to the current 11-digit number, counts down
 * 60 seconds on the code button, and verifies the old number with its code before opening
 * SetNewPhoneActivity. A single worker thread posts the remaining seconds to timehandler, which
 * updates the button and, at zero, re-enables it and calls clearCountDown. startTime fills
 * executor and countdown, and clearCountDown shuts them down and nulls them. Because startTime
 * does not stop a previous run, a new countdown must be preceded by clearCountDown, and onDestory
 * clears it as well.
 */
package com.caldevia.ui.contract.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.ui.activity.ChangePhoneActivity
import com.caldevia.ui.activity.SetNewPhoneActivity
import com.caldevia.ui.contract.model.ChangePhoneMdl
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

class ChangePhonePre(val context: Context) : BasePresent<ChangePhoneActivity>() {

    private var model: ChangePhoneMdl?
    private var countdown: CountDown? = null
    private var executor: ScheduledExecutorService? = null

    /** 验证码倒计时秒数 */
    private val COUNTDOWNTIME = 60
    /** 手机号码长度限制为11位 */
    private val PHONENUMBERLENGTH = 11

    init {
        this.model = ChangePhoneMdl()
    }

    /**
     * Replaces executor and countdown without stopping any earlier run, so callers call
     * clearCountDown first.
     */
    fun startTime() {
        this.executor = ScheduledThreadPoolExecutor(1)
        countdown = CountDown(COUNTDOWNTIME)
        executor?.execute(countdown)
    }

    @SuppressLint("HandlerLeak")
    private val timehandler = object : Handler() {

        // msg.obj carries the remaining seconds as an Int. Any value above 0 shows it, such as
        // "15s", on a disabled button, and 0 resets the button and shuts the worker down.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val secondsRemained = msg.obj as Int
            if (secondsRemained > 0) {
                // Guards against the view being detached while the countdown is still running.
                if (getV() != null) {
                    getV().setGetCodeButtonText("${secondsRemained}s", false)
                }
            } else {
                resetButton()
                // shutdownNow interrupts the worker's one-second sleep, which makes run() return
                // through the InterruptedException branch.
                clearCountDown()
            }
        }
    }

    private fun resetButton() {
        if (getV() != null) {
            getV().setGetCodeButtonClickAble(true)
            getV().setGetCodeButtonText("重新获取", true)
        }
    }

    /**
     * With a start of 60, the loop posts 60, 59 … 0, sleeping one second after each post, and
     * stops when sustained drops to -1 and leaves 0..COUNTDOWNTIME.
     */
    inner class CountDown(var sustained: Int) : TimerTask() {

        override fun run() {
            if (timehandler != null) {
                while (sustained in 0..COUNTDOWNTIME) {
                    try {
                        val msg = timehandler.obtainMessage()
                        msg.obj = sustained
                        timehandler.sendMessage(msg)
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        return
                    }

                    sustained--
                }
            }
        }
    }

    /**
     * Both steps are null-guarded, so this also runs harmlessly with no countdown active; the
     * nulled fields are rebuilt by startTime.
     */
    fun clearCountDown() {
        if (executor != null) {
            if (executor != null) {
                executor!!.shutdownNow()
            }
            executor = null
        }
        if (countdown != null) {
            if (countdown != null) {
                countdown!!.cancel()
            }
            countdown = null
        }
    }

    /**
     * Connectivity is checked first, then the length, and each failing check resets the button and
     * toasts a resource string; a 12-character tel, for example, gets hint_tel. The model call
     * here passes an extra argument 1. isCountDown controls whether a successful send starts the
     * countdown.
     */
    fun getCode(tel: String, isCountDown: Boolean) {
        if (Utils.isConnect(context)) {
            if (tel.length == PHONENUMBERLENGTH) {
                if (!TextUtils.isEmpty(tel)) {
                    val request = model?.getCode(v.progressDialog, tel, 1, object : SimpleCallback<Boolean>() {

                        override fun onSuccess(message: String?, data: Boolean?) {
                            ToastUtils.toastShort("验证码发送成功")
                            if (isCountDown) {
                                // Clearing before startTime keeps only one worker posting to
                                // timehandler.
                                clearCountDown()
                                startTime()
                                getV().setGetCodeButtonClickAble(false)
                            }
                        }

                        override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                            ToastUtils.toastShort(message)
                            resetButton()
                        }
                    })
                    addRequest(request)
                } else {
                    resetButton()
                    ToastUtils.toastShort(ResourcesUtils.getString(R.string.input_user_phone))
                }
            } else {
                resetButton()
                ToastUtils.toastShort(ResourcesUtils.getString(R.string.hint_tel))
            }
        } else {
            resetButton()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * Sends the old number and its code without a connectivity check. The next screen opens only
     * when the server returns true.
     */
    fun checkOldMobile(mobile: String, code: String){
        val request = model?.checkOldMobile(v.progressDialog,mobile,code,object : SimpleCallback<Boolean>() {

            override fun onSuccess(message: String?, data: Boolean?) {
                // A false or null result does nothing, with no toast and no navigation.
                if(data != null && data){
                    // The activity is started from the context passed to the constructor.
                    context.startActivity(Intent(context, SetNewPhoneActivity::class.java))
                }
            }

            override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        })
        addRequest(request)
    }

    override fun onDestory() {
        super.onDestory()
        // Ends the countdown worker so that no messages reach the handler after destroy.
        clearCountDown()
    }
}
