/*
 * Collects the calls for unread counts, the coupon popup, a VIP grant, last-chat time and online
 * status. Several of these paths are also wrapped in MessageFragmentMdl and LoveFragmentMdl.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.GiveCouponInfoBean
import com.caldevia.bean.MessageNumberBean

class MainMdl:BaseApi() {
    //消息未读数接口
    fun getMessageNumber(mProgress: Dialog?,callback: SimpleCallback<MessageNumberBean>): NetRequest {
        // mProgress is nullable here, unlike MessageFragmentMdl.getMessageNumber, which calls the
        // same path.
        return postBody(mProgress,"love/getMsgCount", HashMap(), callback)
    }
    //优惠券弹窗
    fun getGiveCoupon(mProgress: Dialog?,callback: SimpleCallback<List<GiveCouponInfoBean>>): NetRequest {
        return postBody(mProgress,"coupon/showList", HashMap(), callback)
    }
    //赠送vip
    fun getGiftVip(mProgress: Dialog, callback: SimpleCallback<Int>): NetRequest {
        return postBody(mProgress, "vip/give", HashMap(), callback)
    }
    //最后聊天时间维护接口
    fun lastChatAt(map: Map<String, Any>,callback: SimpleCallback<Any>): NetRequest {
        // Passes null for the dialog, so callers cannot attach one to this request.
        return postBody(null,"userSns/lastChatAt", map, callback)
    }
    //上线/下线通知 1上线  0下线
    fun noticeOnlineOrOffline(online:Int,callback: SimpleCallback<String>): NetRequest {
        val paramsMap = HashMap<String, Any>()
        // online is sent as an Int, not as a string.
        paramsMap["online"] = online
        return postBody(null,"userInfo/online", paramsMap, callback)
    }
}
