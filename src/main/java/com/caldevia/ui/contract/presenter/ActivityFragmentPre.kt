/*
 * Feeds the activity list fragment: fetches one page of activities and handles likes and unlikes.
 * Paging values go into a map under the keys pageNum and pageSize. Like results are applied to the
 * view by content id instead of reloading the list. Every path through getActivityList ends the
 * view's refresh state, whether the request succeeds, fails or is skipped offline.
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
import com.caldevia.bean.ActivityListBean
import com.caldevia.ui.contract.model.ActivityFragmentMdl
import com.caldevia.ui.fragment.ActivityFragment

import java.util.HashMap

class ActivityFragmentPre(val context: Context) : BasePresent<ActivityFragment>(){

    private var mModel:ActivityFragmentMdl? = ActivityFragmentMdl()

    fun getActivityList(pageNum:Int,pageSize:Int){
        if(Utils.isConnect(context)){
            val map:MutableMap<String,Any> = HashMap()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            addRequest(mModel?.getActivityList(v.progressDialog,map,
                    object : SimpleCallback<ActivityListBean>(){
                override fun onSuccess(message: String?, s: ActivityListBean?) {
                    // The refresh state is stopped before the body is checked, so a null result or
                    // null list still ends it but leaves the current list unchanged.
                    v.stopReflushState()
                    if(s?.list != null){
                        v.setList(s.list)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    v.stopReflushState()
                    ToastUtils.toastShort(message)
                }
            }))
        }else{
            // Ending the refresh state here too keeps it from staying on when no request is made.
            v.stopReflushState()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }


    /**
     * 点赞
     */
    fun userPraise(contentId:Int){
        if(Utils.isConnect(context)){
            addRequest(mModel?.userPraise(null,contentId,object
                : SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    // contentId is captured from the call, so the view learns which item was liked
                    // even though the response string is ignored.
                    v.refreshPraiseSuccessData(contentId)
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
     * 取消点赞
     */
    fun userCancelPraise(contentId:Int){
        if(Utils.isConnect(context)){
            addRequest(mModel?.userCancelPraise(null,contentId,object
                : SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    v.refreshCancelPraiseSuccessData(contentId)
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
