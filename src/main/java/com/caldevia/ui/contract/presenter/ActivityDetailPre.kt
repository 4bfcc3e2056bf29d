/*
 * Drives the activity detail screen through ActivityDetailMdl: loads the detail, posts comments,
 * likes and unlikes, and deletes comments. Loading and commenting pass the view's progress dialog.
 * Like, unlike and delete pass null and, on success, call the view's getDetailInfo(true) instead
 * of patching the shown data locally. Every failure shows the server message as a short toast.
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
import com.caldevia.bean.ActivityDetailInfoBean
import com.caldevia.ui.activity.ActivityDetailActivity
import com.caldevia.ui.contract.model.ActivityDetailMdl

class ActivityDetailPre(val context: Context) : BasePresent<ActivityDetailActivity>() {

    private var model: ActivityDetailMdl? = ActivityDetailMdl()

    /**
     * isNotify is not used here; it is handed back to showActivityDetailInfo together with the
     * possibly null result.
     */
    fun getActivityDetail(isNotify:Boolean,detailId:Int) {
        addRequest(model?.getActivityDetail(v.progressDialog, detailId,
                object : SimpleCallback<ActivityDetailInfoBean>() {
                    override fun onSuccess(message: String?, s: ActivityDetailInfoBean?) {
                        v.showActivityDetailInfo(isNotify,s)
                    }

                    override fun onFailed(message: String?, response: FailedResponse?) {
                        ToastUtils.toastShort(message)
                    }

                }))
    }

    /**
     * 发表文字评论
     */
    fun addDiscuss(momentsUserId:Int, userMomentsId:Int,
                   discussParentUserId:Int, momentsDiscuss:String, position:Int){
        // Without a connection this method does nothing: no request is sent and no toast is shown,
        // unlike the like and delete methods.
        if (Utils.isConnect(context)) {
            addRequest(model?.addDiscuss(v.progressDialog,momentsUserId, userMomentsId,
                    discussParentUserId, momentsDiscuss,
                    object : SimpleCallback<String>() {
                        override fun onSuccess(message: String?, s: String?) {
                            //成功之后回调接口
                            v.notifyCommentList(momentsDiscuss,position)
                        }
                        override fun onFailed(message: String?, response: FailedResponse?) {
                            ToastUtils.toastShort(message)
                        }
                    }))
        }
    }


    /**
     * 点赞
     */
    fun userPraise(contentId:Int){
        if(Utils.isConnect(context)){
            // Passing null as the dialog means no progress dialog is shown for this request.
            addRequest(model?.userPraise(null,contentId,object
                : SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    v.getDetailInfo(true)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        }else{
            // Offline taps only show the network-error toast; nothing is queued to send later.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }

    }

    /**
     * 取消点赞
     */
    fun userCancelPraise(contentId:Int){
        if(Utils.isConnect(context)){
            // Mirrors userPraise with the cancel endpoint; both end in the same reload.
            addRequest(model?.userCancelPraise(null,contentId,object
                : SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    v.getDetailInfo(true)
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
     * 删除文字评论
     */
    fun deleteDiscuss(discussId:Int){
        if(Utils.isConnect(context)) {
            // The deletion toast text is fixed in code, while error toasts use the server message.
            addRequest(model?.deleteDiscuss(null, discussId, object : SimpleCallback<String>() {
                override fun onSuccess(message: String?, s: String?) {
                    ToastUtils.toastShort("删除评论成功")
                    v.getDetailInfo(true)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
