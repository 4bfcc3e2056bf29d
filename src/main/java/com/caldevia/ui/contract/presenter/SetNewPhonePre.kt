/*
 * Drives the change-phone screen: it asks the server to send a verification code, runs a 60-second
 * countdown on the get-code button, and submits the old number, new number and code. For the
 * countdown, startTime starts a single-thread executor that runs a CountDown task. The task posts
 * the seconds left to timehandler once a second. The handler updates the button text and, at zero,
 * resets the button and tears down the executor and task through clearCountDown. clearCountDown
 * runs before each restart and in onDestory, so that an older worker thread is interrupted and
 * stops posting.
 */
package com.caldevia.ui.contract.presenter

import android.annotation.SuppressLint
import android.content.Context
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
import com.caldevia.ui.activity.SetNewPhoneActivity
import com.caldevia.ui.contract.model.ChangePhoneMdl
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

class SetNewPhonePre(val context: Context) : BasePresent<SetNewPhoneActivity>() {
    private var model: ChangePhoneMdl? = ChangePhoneMdl()
    private var executor: ScheduledExecutorService? = null
    private var countdown: CountDown? = null
    /**
     * Countdown length in seconds, and the upper bound CountDown accepts for its starting value.
     */
    private val COUNTDOWNTIME = 60
    /**
     * A number is accepted only if it is exactly this many characters long.
     */
    private val PHONENUMBERLENGTH = 11

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this presenter,
     * and handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private val timehandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // CountDown always puts its Int counter in obj, so this cast matches the sender.
            val i = msg.obj as Int
            // Positive values show "Ns" with the button disabled. Zero arrives on the last tick of
            // the countdown and restores the button.
            if (i > 0) {
                v?.setGetCodeButtonText("${i}s", false)
            } else {
                resetButton()
                clearCountDown()
            }
        }
    }

    /**
     * Counts down from sustained to 0, sending one message per value and sleeping one second
     * between them. Starting at 60, that is 61 messages (60 down to 0) over about a minute.
     */
    inner class CountDown(var sustained: Int) : TimerTask() {
        override fun run() {
            if (timehandler != null) {
                while (true) {
                    // Stops once the counter drops below zero. It also refuses a starting value
                    // above COUNTDOWNTIME, in which case nothing is sent.
                    if (sustained < 0 || COUNTDOWNTIME < sustained) {
                        break
                    }
                    try {
                        val msg = timehandler.obtainMessage()
                        msg.obj = sustained
                        timehandler.sendMessage(msg)
                        // shutdownNow in clearCountDown interrupts this sleep, and the
                        // InterruptedException breaks the loop, which is how a countdown is
                        // stopped early.
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        break
                    }
                    sustained--
                }
            }
        }
    }

    /**
     * 开始倒计时
     */
    fun startTime() {
        // A new executor is created on every start, so an earlier one must be released by
        // clearCountDown first or its thread keeps counting.
        executor = ScheduledThreadPoolExecutor(1)
        countdown = CountDown(COUNTDOWNTIME)
        // execute runs the task immediately rather than on a schedule; the task does its own
        // one-second pacing.
        executor?.execute(countdown)
    }

    /**
     * 重置获取验证码状态
     */
    private fun resetButton() {
        v.setGetCodeButtonClickAble(true)
        v.setGetCodeButtonText("重新获取", true)
    }

    /***
     * 清空倒计时
     */
    fun clearCountDown() {
        // Null checks plus resetting to null make repeated calls harmless, for example the zero
        // tick followed by onDestory.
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
     *  获取验证码
     */
    fun getCode(tel: String, isCountDown: Boolean) {
        // Checks run in order: connectivity, then length 11, then non-empty. Each rejection
        // re-enables the button and shows the matching toast.
        if (Utils.isConnect(context)) {
            if (tel.length == PHONENUMBERLENGTH) {
                if (!TextUtils.isEmpty(tel)) {
                    addRequest(
                        model?.getCode(
                            v.getProgressDialog(),
                            tel,
                            2,
                            object : SimpleCallback<Boolean>() {
                                override fun onFailed(message: String?, response: FailedResponse?) {
                                    ToastUtils.toastShort(message)
                                    resetButton()
                                }

                                override fun onSuccess(message: String?, s: Boolean?) {
                                    ToastUtils.toastShort("验证码发送成功")
                                    // Only a successful send with isCountDown set restarts the
                                    // countdown. Clearing first stops any countdown already
                                    // running.
                                    if (isCountDown) {
                                        clearCountDown()
                                        startTime()
                                        // The button stays disabled until the handler receives the
                                        // zero tick.
                                        v.setGetCodeButtonClickAble(false)
                                    }
                                }

                            })
                    )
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
     *  修改手机号码
     */
    fun setNewPhone(oldMobile: String, newMobile: String, code: String) {
        // Unlike getCode, this does not check connectivity. The screen is told of success only
        // when the server returns true.
        addRequest(model?.setNewPhone(
            v.getProgressDialog(),
            oldMobile,
            newMobile,
            code,
            object : SimpleCallback<Boolean>() {
                override fun onSuccess(message: String?, s: Boolean?) {
                    if (s != null && s) {
                        v.setNewPhoneSuccess()
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
    }


    /**
     * Stops the countdown thread so it does not keep posting to the handler after the screen is
     * gone.
     */
    override fun onDestory() {
        super.onDestory()
        clearCountDown()
    }
}
