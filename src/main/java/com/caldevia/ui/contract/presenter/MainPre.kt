/*
 * Runs MainActivity's network calls: unread count, gifted coupons, gifted VIP days, last chat time
 * and online status. Each request goes through MainMdl and is tracked with addRequest, and results
 * reach the activity through its show and init methods. Every call except noticeOnlineOrOffline is
 * skipped when offline, and all failures are ignored.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.GiveCouponInfoBean
import com.caldevia.bean.MessageNumberBean
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.contract.model.MainMdl

/**
 * Bound to MainActivity, whose methods the callbacks reach through v.
 */
class MainPre(val context: Context) : BasePresent<MainActivity>() {

    private var model: MainMdl? = MainMdl()

    /**
     * 消息未读数
     */
    fun getMessageNumber() {
        if (Utils.isConnect(context)) {
            // Unlike getGiftVip, this request is given null rather than v.progressDialog.
            addRequest(model?.getMessageNumber(null, object : SimpleCallback<MessageNumberBean>() {
                override fun onSuccess(message: String?, s: MessageNumberBean?) {
                    if (s != null) {
                        // msgCount goes straight to showMessageNumber, which shows the dot for any
                        // positive value.
                        v.showMessageNumber(s.msgCount)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                }
            }))
        }
    }

    /**
     * 赠送的优惠券
     */
    fun getGiveCoupon() {
        if (Utils.isConnect(context)) {
            addRequest(model?.getGiveCoupon(null, object : SimpleCallback<List<GiveCouponInfoBean>>() {
                override fun onSuccess(message: String?, list: List<GiveCouponInfoBean>?) {
                    // The !! below relies on isNotEmpty being false for a null list. Only a
                    // non-empty list opens the coupon dialog.
                    if (EmptyUtils.isNotEmpty(list)) {
                        v.showCouponDialog(list!!)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                }
            }))
        }
    }

    /**
     * 获取免费赠送的会员天数
     */
    fun getGiftVip() {
        if (Utils.isConnect(context)) {
            addRequest(model?.getGiftVip(v.progressDialog, object : SimpleCallback<Int>() {
                override fun onSuccess(message: String?, data: Int?) {
                    // Only a positive day count sets Config.isVip and shows the dialog: 7 shows 7,
                    // while 0 or null does nothing.
                    if (data != null && data > 0) {
                        Config.isVip = true
                        v.initGiftVipDialog(data)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                }
            }))
        }
    }

    /**
     * 上报最后聊天时间
     */
    fun lastChatAt(snsUserId: Int, lastChatAt: Long) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            map["snsUserId"] = snsUserId
            // Sent as a Long carrying the message time taken from the event.
            map["lastChatAt"] = lastChatAt
            addRequest(model?.lastChatAt(map, object : SimpleCallback<Any>() {
                override fun onSuccess(message: String?, s: Any?) {
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                }
            }))
        }
    }

    /**
     * 上线/下线通知 1上线  0下线
     */
    fun noticeOnlineOrOffline(online: Int) {
        // Unlike the other calls, this one has no connectivity check, so it is attempted even
        // offline, and its result is ignored.
        addRequest(model?.noticeOnlineOrOffline(online, object : SimpleCallback<String>() {
            override fun onSuccess(message: String?, s: String?) {
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
            }
        }))
    }
}
