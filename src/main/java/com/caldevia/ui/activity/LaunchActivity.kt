/*
 * Runs the launch screen. It reads push data from the starting intent and requests runtime
 * permissions, then either calls the presenter's addQuery or goes straight to getPhoneInfo. An ad
 * image with a skip button and a countdown can delay that step. The countdown runs on a one-thread
 * executor that posts seconds to handler, and handler ends it by calling getPhoneInfo.
 * getPhoneInfo chooses among the guide, the login screens and p.getUeerInfo, based on saved
 * session values and the IM login state. The flags clickLink and clickAd decide whether the
 * countdown's end navigates, and a non-null executor marks a countdown still in progress.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean
import com.caldevia.R
import com.caldevia.app.Constants
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.StatusBarUtil
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.config.LoveType
import com.caldevia.event.NotificationEvnet
import com.caldevia.event.ReleaseDynamicsEvent
import com.caldevia.thirdpush.OfflineMessageDispatcher
import com.caldevia.ui.contract.presenter.LaunchPre
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.OneKeyLoginHelper
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 启动页
 */
class LaunchActivity : BaseActivity<LaunchPre>(), IIdentifierListener {
    /**
     * The base class exposes this presenter as p, which init and getPhoneInfo call.
     */
    override fun newP(): BasePresent<*> = LaunchPre(this)

    /**
     * A non-null value means the app was opened from an offline push; it lets init skip addQuery
     * and makes startMain add isPush.
     */
    var bean: OfflineMessageBean? = null
    /**
     * Null when no countdown is active; the handler's zero branch checks this before navigating
     * and then nulls it, so a countdown triggers getPhoneInfo at most once.
     */
    private var executor: ScheduledExecutorService? = null
    // 倒计时秒数
    private val AD_TIME = 4
    /**
     * Request code for the ad web page; onActivityResult continues only when it matches and the
     * page returned RESULT_OK.
     */
    private val ADREQUESTCODE = 819
    /**
     * Set by a tap on the ad with a non-empty link, so the countdown reaching zero does not
     * navigate while the web page is open.
     */
    private var clickAd = false
    /**
     * Set by showADImg and cleared by loadADFail; while true, each tick is shown on jump_time and
     * the skip button acts.
     */
    private var clickLink = false//广告是否已显示
    //推送
    var type: String? = null
    /**
     * Filled from the customParam JSON keys msgType and id; momentsId is sent as dynamicsId in
     * notificationIntent.
     */
    var momentsId:Int? = null
    val rxPermissions = RxPermissions(this)
    /**
     * An empty value makes a tap on the ad do nothing.
     */
    private var mIntentUrl: String = ""

    override fun layoutViewId(): Int {
        return R.layout.activity_launch
    }

    /**
     * The executor runs CountDown once with execute, so the one-second pacing comes only from the
     * sleep inside CountDown.
     */
    fun startCountDown() {
        executor = ScheduledThreadPoolExecutor(1)
        // 秒数
        var countdown = CountDown(AD_TIME)
        executor!!.execute(countdown)
    }

    /**
     * Removing queued messages stops an already posted zero from starting a second navigation, and
     * shutdownNow interrupts the sleeping CountDown so its loop breaks.
     */
    fun stopCountDown() {
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
        if (executor != null) {
            executor!!.shutdownNow()
            executor = null
        }
    }

    /**
     * Created during construction, so it handles CountDown's messages on the main thread; msg.obj
     * carries the remaining seconds.
     */
    @SuppressLint("HandlerLeak")
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val i = msg.obj as Int
            // With an ad shown, each tick updates the label, so 3 becomes "3s"; at zero it
            // navigates only if the ad was not tapped.
            if (clickLink) {
                if (i > 0) {
                    findViewById<TextView>(R.id.jump_time)!!.text = i.toString() + "s"
                } else {
                    if (executor != null) {
                        if (!clickAd) {
                            getPhoneInfo()
                        }
                        executor!!.shutdownNow()
                        executor = null
                    }
                    findViewById<TextView>(R.id.jump_time)!!.text = "0s"
                }
            } else {
                // Without an ad, only the zero message matters.
                if (i == 0) {
                    if (executor != null) {
                        getPhoneInfo()
                        executor!!.shutdownNow()
                        executor = null
                    }
                }
            }
        }
    }

    /**
     * Posts sustained, sleeps a second, then decrements it while it stays within 0..AD_TIME.
     * Starting at 4, it sends 4, 3, 2, 1 and 0 and stops at -1, about five seconds later. A start
     * outside that range sends nothing.
     */
    inner class CountDown(var sustained: Int) : TimerTask() {

        override fun run() {
            var i: Int = AD_TIME
            while (sustained in 0..i) {
                // handler is read on every pass because onDestroy sets it to null, which ends the
                // loop.
                val h = handler
                if (h != null) {
                    try {
                        val message = h.obtainMessage()
                        message.obj = sustained
                        h.sendMessage(message)
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        // Interruption comes from shutdownNow in stopCountDown, the handler or
                        // onDestroy.
                        break
                    }

                    sustained--
                } else {
                    break
                }
            }
        }

    }

    override fun init(savedInstanceState: Bundle?) {
        // Registers this activity as the listener, so the result arrives in OnSupport.
        MdidSdkHelper.InitSdk(this.applicationContext, true, this)
        bean = OfflineMessageDispatcher.parseOfflineMessage(intent)
        if (null != bean) {
            Ld.i("dms", "离线推送打开页面=====发送内容" + bean!!.content);
        }
        val bun = intent.extras
        // Push extras may carry customParam, a JSON string with msgType and id.
        if (bun != null && bun.get("customParam") != null) {
            val o = bun.get("customParam")
            val customParam = o as String

            if (EmptyUtils.isNotEmpty(customParam)) {
                try {
                    val jsonObject = JSONObject(customParam)
                    // If msgType exists but id does not, getInt throws after type is already set,
                    // leaving type set and momentsId null.
                    type = jsonObject.getString("msgType")
                    momentsId = jsonObject.getInt("id")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        StatusBarUtil.setTransparentForImageView(this@LaunchActivity, null)
        // All four permissions must be granted; one denial shows a toast and closes the screen.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe {
                    if (it) {
                        if (EmptyUtils.isEmpty(SPF.getKeyDeviceImei())) {
                            SPF.setKeyDeviceImei(Utils.getIMEI(this@LaunchActivity))
                        }
                        // The one-second delay is checked against isFinishing and isDestroyed so
                        // nothing runs on a closed screen.
                        Handler().postDelayed({
                            if (isFinishing || isDestroyed) return@postDelayed
                            // addQuery runs when there is no push type, or a type but no parsed
                            // offline bean; only with both does it jump to getPhoneInfo without
                            // the ad step.
                            if (EmptyUtils.isEmpty(type)) {//没有推送
                                p.addQuery()
                            } else {
                                if (bean == null) {//没有推送，点击跳转
                                    p.addQuery()
                                } else {
                                    getPhoneInfo()
                                }
                            }
                        }, 1000)
                    } else {
                        ToastUtils.toastShort("请授权相应应用权限");
                        finish()
                    }
                }
        // throttleFirst drops repeat taps within a second, and bindToLifecycle ties the
        // subscription to the activity lifecycle.
        RxView.clicks(findViewById<ImageView>(R.id.ivAd))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    if (!TextUtils.isEmpty(mIntentUrl)) {
                        clickAd = true
                        intent = Intent(this, WebViewActivity::class.java)
                        intent.putExtra("url", mIntentUrl)
                        intent.putExtra("type", "launch")
                        startActivityForResult(intent, ADREQUESTCODE)
                    }
                }
        RxView.clicks(findViewById<LinearLayout>(R.id.jump_ad))
                // 每隔1000ms过滤拦截
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // The skip button acts only after showADImg has set clickLink.
                    if (clickLink) {
                        stopCountDown()
                        getPhoneInfo()
                    }
                }
    }

    /**
     * The OAID is saved under the Android id key only when support is reported and a supplier is
     * present.
     */
    override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
        Ld.i("dms", "isSupport====$isSupport" + "============oaid====${idSupplier?.oaid}")
        if (isSupport) {
            if (idSupplier != null) {
                SPF.setKeyAndroidId(idSupplier.oaid)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    /**
     * isPush is added only when the screen was opened from an offline push.
     */
    fun startMain() {
        val intent = Intent(this, MainActivity::class.java)
        if (bean != null) {
            intent.putExtra("isPush", true)
        }
        startActivity(intent)
    }

    /**
     * LOVE and PRAISE or DISCUSS open screens in a new task; RECOMMEND and LOVE_MOMENTS only post
     * EventBus events; any other type does nothing.
     */
    fun notificationIntent() {
        if ("LOVE" == type) {//喜欢
            val intent = Intent(this, LoveActivity::class.java)
            intent.putExtra("loveType", LoveType.LOVEME)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if ("PRAISE" == type || "DISCUSS" == type) {//点赞、评论
            val intent = Intent(this, DynamicsDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("dynamicsId", momentsId)
            startActivity(intent)
        } else if ("RECOMMEND" == type) {
            EventBus.getDefault().post(NotificationEvnet())
        } else if ("LOVE_MOMENTS" == type) {
            EventBus.getDefault().post(ReleaseDynamicsEvent(0))
        }

    }

    /**
     * 获取取状态码，判断本机网络运行商的情况
     */
    fun getPhoneInfo() {
        // With no session and no first-start flag, the guide opens and the one-key login step is
        // skipped.
        if (EmptyUtils.isEmpty(SPF.getKeySession())
                && EmptyUtils.isEmpty(SPF.getKeyAppIsFirstStart())) {
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
        } else {
            OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                Ld.i("dms", "getPhoneInfo_code======$code")
                // The status code is kept in Constants whatever the branch taken.
                Constants.getPhoneInfoStatusCode = code
                if (EmptyUtils.isNotEmpty(SPF.getKeySession())) {
                    // A non-empty IM login user lets the flow skip TUIKit.login and go straight to
                    // getUeerInfo.
                    if (EmptyUtils.isNotEmpty(TIMManager.getInstance().loginUser)) {
                        Utils.runOnUiThread {
                            if (p != null) {
                                p.getUeerInfo()
                            } else {
                                finish()
                            }
                        }
                    } else {
                        TUIKit.login(SPF.getKeyImusername(), SPF.getKeyImusersig(), object : IUIKitCallBack {
                            override fun onSuccess(data: Any?) {
                                Utils.runOnUiThread {
                                    if (p != null) {
                                        p.getUeerInfo()
                                    } else {
                                        finish()
                                    }
                                }
                            }

                            override fun onError(module: String, code: Int, desc: String) {
                                Utils.runOnUiThread {
                                    // If IM login fails, the saved login is cleared and the user
                                    // is sent to LoginActivity.
                                    SPF.quitLogin()
                                    startAct(LoginActivity::class.java, null)
                                    finish()
                                    Ld.i("dms", "imLogin errorCode = $code, errorInfo = $desc")
                                }
                            }
                        })
                    }
                } else {
                    // With no session, code 1022 opens the one-key login screen and any other code
                    // opens LoginActivity; both paths close this screen.
                    if (1022 === code) {
                        OneKeyLoginHelper.getInstance().openLoginActivity(this)
                    } else {
                        startAct(LoginActivity::class.java, null)
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Neither showADImg nor loadADFail is called within this class. This one shows the skip bar,
     * stores the link, loads the image with icon_launch as fallback and starts the countdown.
     */
    fun showADImg(imgUrl: String, intentUrl: String) {
        findViewById<LinearLayout>(R.id.jump_ad)!!.visibility = View.VISIBLE
        this.mIntentUrl = intentUrl
        clickLink = true
        val tvAd = findViewById<ImageView>(R.id.ivAd)
        ImgLoadUtil.displayAdImage(tvAd, imgUrl, R.mipmap.icon_launch)
        startCountDown()
    }

    /**
     * Hides the skip bar and routes at once, so no countdown runs.
     */
    fun loadADFail() {
        clickLink = false
        findViewById<LinearLayout>(R.id.jump_ad).visibility = View.GONE
        getPhoneInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result leaves the screen open, since clickAd blocked the countdown's
        // navigation; only the skip button then moves on.
        if (ADREQUESTCODE == requestCode && Activity.RESULT_OK == resultCode) {
            getPhoneInfo()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Nulling handler and shutting down the executor stop CountDown from posting to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler = null
        if (executor != null) {
            executor!!.shutdownNow()
            executor = null
        }
    }
}
