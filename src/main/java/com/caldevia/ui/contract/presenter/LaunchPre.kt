/*
 * Runs the launch screen's startup network work: the splash ad, the login log, and the profile
 * fetch that decides where the app goes next. getUeerInfo fires loginLog first and then fetches
 * the profile. On success it sends an online notice, copies the VIP flags into Config and the
 * profile fields into SPF, routes by the step value, calls v.notificationIntent and then calls
 * v.finish. addQuery either shows the ad or reports failure, and every request passes through
 * addRequest using the MyFragmentMdl created in init.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.AdBean
import com.caldevia.bean.UserInfo
import com.caldevia.ui.activity.LaunchActivity
import com.caldevia.ui.contract.model.MyFragmentMdl
import com.caldevia.util.IntentHelper

class LaunchPre(val context: Context) : BasePresent<LaunchActivity>() {
    private var mMdel: MyFragmentMdl? = null

    init {
        mMdel = MyFragmentMdl()
    }

    /*请求个人资料并根据步骤进行跳转*/
    fun getUeerInfo() {
        if (Utils.isConnect(context)) {
            //登入日志
            loginLog()
            // loginLog is sent just before this request, and its result is not awaited.
            val netRequest = mMdel?.getMyFragmentInfo(v.progressDialog, object : SimpleCallback<UserInfo>() {
                override fun onSuccess(message: String?, s: UserInfo?) {
                    //数据解析成功
                    if (s != null) {
                        // The online notice goes out before any saving or navigation, and only
                        // when the profile came back non-null.
                        noticeOnlineOrOffline(1) //上线通知
                        //保存isVip，isSVip
                        Config.isVip = s.vipStatus
                        Config.isSVip = s.svipStatus
                        //保存用户名
                        SPF.setKeyUserName(s.userName)
                        // The user name, nickname, avatar and about-me text are saved
                        // unconditionally. Sex is written only when it is non-null, so an absent
                        // value leaves the stored sex untouched.
                        SPF.setNickName(s.nickName)
                        //保存头像地址
                        SPF.setKeyHeadurl(s.avatarUrl)
                        //保存关于我
                        SPF.setKeyAboutme(s.aboutMe)
                        //保存性别
                        s.sex?.let { SPF.setKeySex(it) }
                        //进行流程判断
                        if ("HOME_PAGE" == s.step) {
                            // Only the exact step HOME_PAGE goes to v.startMain. Any other step is
                            // passed to IntentHelper.intentFromStep together with the context.
                            v.startMain()
                        } else {
                            // After either route, v.notificationIntent runs and then v.finish, so
                            // the launch screen closes only after the navigation call.
                            IntentHelper.intentFromStep(s.step, context)
                        }
                        //接收处理推送
                        v.notificationIntent()
                        //关闭此Activity
                        v.finish()
                    } else {
                        // A null profile only shows a toast; the activity stays open and no
                        // navigation happens.
                        ToastUtils.toastShort("数据解析错误")
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(netRequest)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    //登入日志
    fun loginLog() {
        // Called from getUeerInfo. Success is ignored, and only a failure shows up as a toast.
        if (Utils.isConnect(context)) {
            val request = mMdel?.loginLog(v.progressDialog, object : SimpleCallback<Any>() {
                override fun onSuccess(message: String?, s: Any?) {
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))}
    }


    //填满广告启动图
    fun addQuery() {
        // The ad slot is queried only when a session key is stored; without one, v.loadADFail is
        // called directly. When offline, only the toast is shown and loadADFail is not called.
        if (Utils.isConnect(context)) {
            if (EmptyUtils.isNotEmpty(SPF.getKeySession())) {
                //查询广告位"4"
                val request = mMdel?.adQuery(null, "4", object : SimpleCallback<AdBean>() {
                    override fun onSuccess(message: String?, s: AdBean?) {
                        //显示广告
                        if (s != null) {
                            v.showADImg(s.imgUrl, s.jumpUrl)
                        } else {
                            v.loadADFail()
                        }
                    }

                    // Failure goes to v.loadADFail without a toast, the same as a null ad.
                    override fun onFailed(message: String?, response: FailedResponse?) {
                        //不用弹窗
                        v.loadADFail()
                    }
                })
                addRequest(request)
            } else {
                v.loadADFail()
            }
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * Unlike the other methods, this one skips the connectivity check and ignores both outcomes.
     * getUeerInfo calls it with 1.
     */
    fun noticeOnlineOrOffline(online: Int) {
        val request = mMdel?.noticeOnlineOrOffline(online, object : SimpleCallback<String>() {
            override fun onSuccess(message: String?, s: String?) {
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
            }
        })
        addRequest(request)

    }
}
