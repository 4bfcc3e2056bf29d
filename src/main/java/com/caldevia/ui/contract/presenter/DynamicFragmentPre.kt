/*
 * Drives DynamicFragment's feed of friends' moments through DynamicFragmentMdl: a paged list load,
 * liking and unliking a moment, and sending a greeting. Each method checks Utils.isConnect first
 * and shows the toast_net_error string when it reports false. Otherwise it registers the model
 * call with addRequest. Only the list load passes v.getProgressDialog(); the other three pass null
 * in that slot. Their callbacks report back to v using the ids the caller supplied.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context
import android.widget.Toast

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.DynamicListBean
import com.caldevia.ui.contract.model.DynamicFragmentMdl
import com.caldevia.ui.fragment.DynamicFragment
import com.caldevia.ui.widget.CustomToast

import java.util.HashMap

class DynamicFragmentPre(context:Context) : BasePresent<DynamicFragment>() {

    private var mModel:DynamicFragmentMdl?=null
    val context:Context

    init {
        mModel= DynamicFragmentMdl()
        this.context=context
    }

    //获取动态信息列表
    fun getFrendsMomentsList(pageNum:Int,pageSize:Int){
        if (Utils.isConnect(context)){
            // pageNum and pageSize go into the map exactly as given; no paging arithmetic happens
            // here.
            var map=HashMap<String,Any>()
            map.put("pageNum",pageNum)
            map.put("pageSize",pageSize)
            var request=mModel?.getFriendsMomentsList(v.getProgressDialog(),map,object :SimpleCallback<DynamicListBean>(){
                // stopReflushState runs on failure, on success and when offline, so every path
                // through this method ends with it.
                override fun onFailed(message: String?, response: FailedResponse?) {
                    v.stopReflushState()
                    ToastUtils.toastShort(message)
                }

                override fun onSuccess(message: String?, s: DynamicListBean?) {
                    v.stopReflushState()
                    // A null body still counts as success: the refresh state stops, but
                    // setAdapterList is skipped.
                    if (s!=null){
                        v.setAdapterList(s.list)
                    }
                }
            })
            addRequest(request)
        }else{
            v.stopReflushState()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    //用户赞
    fun userPraise(momentsId:Int,praiseUserId:Int){
        if (Utils.isConnect(context)){
            addRequest(mModel?.userPraise(null,momentsId,praiseUserId,object :SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    // Updates by the momentsId passed in, not by anything in the response s.
                    v.refreshPraiseSuccessData(momentsId)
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
            addRequest(mModel?.userCancelPraise(null,momentsId,praiseUserId,object :SimpleCallback<String>(){
                override fun onSuccess(message: String?, s: String?) {
                    // Mirrors userPraise: the update is keyed by the caller's momentsId.
                    v.refreshCancelPraiseSuccessData(momentsId)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    //打招呼
    fun sayHi(snsUserId:Int){
        if (Utils.isConnect(context)) {
            var map = HashMap<String, Any>()
            map.put("snsUserId", snsUserId)
            // type is always the literal "moments" for greetings sent from this presenter.
            map.put("type", "moments")
            addRequest(mModel?.sayHi(null, map, object : SimpleCallback<Any>() {
                override fun onSuccess(message: String?, s: Any?) {
                    // Success uses CustomToast with Toast.LENGTH_LONG and the presenter's context,
                    // unlike the short ToastUtils messages used for failures.
                    CustomToast.makeText(context, "发送成功", Toast.LENGTH_LONG).show()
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
