/*
 * Drives the hot moments feed screen: each public method checks Utils.isConnect, sends one request
 * through the HotFragmentMdl built in init, registers the returned request with addRequest and
 * reports the outcome through methods on v. Server failures and the offline branch show a short
 * toast. In the list load, every outcome calls v.stopReflushState except a non-null page, which
 * goes to v.setAdapterList instead. The praise, cancel-praise, match and greeting calls are
 * independent of one another and need no particular order.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.bean.DynamicListBean
import com.caldevia.bean.MessageNumberBean
import com.caldevia.ui.contract.model.HotFragmentMdl
import com.caldevia.ui.fragment.HotFragment
import com.caldevia.ui.widget.CustomToast

class HotFragmentPre(val context: Context) : BasePresent<HotFragment>() {

    /**
     * Assigned once in init, so the ?. calls below reach the model once the presenter has been
     * constructed.
     */
    private var mModel: HotFragmentMdl? = null

    init {
        mModel = HotFragmentMdl()
    }

    /**
     * pageNum, pageSize and the topic go into the map unchanged under the keys pageNum, pageSize
     * and topic. No range check is made here, so paging bounds are left to the caller and the
     * server.
     */
    fun getHotMomentsList(pageNum: Int, pageSize: Int, mTopic: String) {
        if (Utils.isConnect(context)) {
            val map = hashMapOf<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            map["topic"] = mTopic
            val request = mModel?.getHotMomentsList(v.progressDialog, map, object : SimpleCallback<DynamicListBean>() {
                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                    // Failure ends the refresh state too, matching the offline branch and the
                    // null-result branch.
                    v.stopReflushState()
                }

                override fun onSuccess(message: String?, s: DynamicListBean?) {
                    //判空处理
                    if (s != null) {
                        // A non-null page hands its list straight to v.setAdapterList. An empty
                        // list is passed on as it is, not treated like a missing result.
                        v.setAdapterList(s.list)
                    } else {
                        v.stopReflushState()
                    }
                }

            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
            v.stopReflushState()
        }
    }

    fun getMessageNumber() {
        if (Utils.isConnect(context)) {
            val request = mModel?.getMessageNumber(v.progressDialog, object : SimpleCallback<MessageNumberBean>() {
                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }

                // The number shown is msgCount minus snsAdminCount, so msgCount 12 with
                // snsAdminCount 3 displays 9. A null result leaves the display unchanged and shows
                // no toast.
                override fun onSuccess(message: String?, s: MessageNumberBean?) {
                    //数据不为空
                    if (s != null) {
                        //在view中显示消息简述
                        v.showMessageNumber(s.msgCount - s.snsAdminCount)
                    }
                }

            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * Only a result of exactly 1 opens the pair-success dialog, using the same info that was sent.
     * Any other value, or null, does nothing, and the feed is not reloaded afterwards.
     */
    fun loveChoose(info: DynamicInfoBean) {
        if (Utils.isConnect(context)) {
            val request = mModel?.loveChoose(v.progressDialog, info.userId, object : SimpleCallback<Int>() {
                override fun onSuccess(message: String?, s: Int?) {
                    //进行回调
                    if (s != null) {
                        if (1 == s) {
                            v.showPairSuccessDialog(info)
                        }
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * On any success, whatever the body holds, v.refreshPraiseSuccessData receives the momentsId
     * captured from the arguments, so the item refreshed is the one the request named.
     */
    fun userPraise(momentsId: Int, praiseUserId: Int) {
        if (Utils.isConnect(context)) {
            val request = mModel?.userPraise(null, momentsId, praiseUserId, object : SimpleCallback<String>() {
                override fun onSuccess(message: String?, s: String?) {
                    v.refreshPraiseSuccessData(momentsId)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * Mirrors userPraise: on success, the captured momentsId is passed to
     * v.refreshCancelPraiseSuccessData and the response body is ignored.
     */
    fun userCancelPraise(momentsId: Int, praiseUserId: Int) {
        if (Utils.isConnect(context)) {
            val request = mModel?.userCancelPraise(null, momentsId, praiseUserId, object : SimpleCallback<String>() {
                override fun onSuccess(message: String?, s: String?) {
                    v.refreshCancelPraiseSuccessData(momentsId)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * The map always carries type "moments" with the target snsUserId. Success shows a CustomToast
     * with a fixed message and ignores the response body.
     */
    fun sayHi(snsUserId: Int) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            map["snsUserId"] = snsUserId
            map["type"] = "moments"
            val request = mModel?.sayHi(null, map, object : SimpleCallback<Any>() {
                override fun onSuccess(message: String?, s: Any?) {
                    CustomToast.makeText(context, "发送成功", 1).show()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }

            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
