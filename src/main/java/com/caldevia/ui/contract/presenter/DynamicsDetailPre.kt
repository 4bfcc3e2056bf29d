/*
 * Backs DynamicsDetailActivity for a single moment through DynamicsDetailMdl and addRequest. It
 * loads the moment, adds a comment, likes or unlikes it, and deletes the moment or one of its
 * comments. Likes, unlikes and comment deletion all finish by calling v.getDetailInfo(true).
 * Comment posting and moment deletion call their own v methods instead. Every failure callback
 * shows the server message as a short toast.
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
import com.caldevia.bean.DynamicsDetailInfoBean
import com.caldevia.ui.activity.DynamicsDetailActivity
import com.caldevia.ui.contract.model.DynamicsDetailMdl

class DynamicsDetailPre(context:Context) : BasePresent<DynamicsDetailActivity>() {

    private var model:DynamicsDetailMdl?=null
    val context:Context

    init {
        model= DynamicsDetailMdl()
        this.context=context
    }

    //获取动态详情
    fun getDynamicsDetail(isNotify:Boolean,dynamicId:Int){
        // No connectivity check is made here. isNotify is not sent to the model; it is handed back
        // unchanged to showDynamicDetailInfo together with the result, which may be null.
        var request=model?.getDynamicsDetail(v.getProgressDialog(),dynamicId,object :SimpleCallback<DynamicsDetailInfoBean>(){
            override fun onSuccess(message: String?, s: DynamicsDetailInfoBean?) {
                v.showDynamicDetailInfo(isNotify,s)
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        })
        addRequest(request)
    }

    //内容评论
    fun addDiscuss(momentsUserId:Int,userMomentsId:Int,discussParentUserId:Int,momentsDiscuss:String,position:Int){
        if (Utils.isConnect(context)){
            // momentsUserId, userMomentsId and discussParentUserId go to the model as given.
            // momentsDiscuss and position are also captured for the success callback.
            var request=model?.addDiscuss(v.getProgressDialog(),momentsUserId,userMomentsId,discussParentUserId,momentsDiscuss,object :SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    // The comment list is updated from the text typed locally and the caller's
                    // position (for example position 3 with "hi"), not from the response s.
                    v.notifyCommentList(momentsDiscuss,position)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        }
    }

    //用户赞
    fun userPraise(momentsId:Int,praiseUserId:Int){
        if (Utils.isConnect(context)){
            // Passes null instead of v.getProgressDialog(), as do the unlike call and both delete
            // calls below.
            addRequest(model?.userPraise(null,momentsId,praiseUserId,object :SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    // Like and unlike both end in v.getDetailInfo(true), the same flag that
                    // deleteDiscuss uses.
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

    //用户取消赞
    fun userCancelPraise(momentsId:Int,praiseUserId:Int){
        if (Utils.isConnect(context)){
            addRequest(model?.userCancelPraise(null,momentsId,praiseUserId,object :SimpleCallback<String>(){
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

    //删除动态
    fun removeDynamic(momentsId:Int){
        if (Utils.isConnect(context)){
            addRequest(model?.removeDynamic(null,momentsId,object :SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    ToastUtils.toastShort("删除动态成功")
                    // Unlike deleteDiscuss, success here does not call getDetailInfo;
                    // v.deleteSuccess() takes over after the fixed toast.
                    v.deleteSuccess()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    //删除评论
    fun deleteDiscuss(discussId:Int){
        if (Utils.isConnect(context)){
            addRequest(model?.deleteDiscuss(null,discussId,object :SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    // Shows a fixed success toast, then calls v.getDetailInfo(true), the same
                    // follow-up as for likes.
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
