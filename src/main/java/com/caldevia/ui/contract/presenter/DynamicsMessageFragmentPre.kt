/*
 * Loads the paged list of interaction messages for DynamicsMessageFragment, using HotFragmentMdl
 * for the request. getInteractMessageList checks connectivity, sends pageNum, pageSize and msgFlg,
 * and registers the call with addRequest. Every outcome, including being offline, calls
 * v.stopReflushState.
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
import com.caldevia.bean.DynamicMessageListBean
import com.caldevia.ui.contract.model.HotFragmentMdl
import com.caldevia.ui.fragment.DynamicsMessageFragment

import java.util.HashMap

class DynamicsMessageFragmentPre(context: Context) : BasePresent<DynamicsMessageFragment>() {

    private var mModel:HotFragmentMdl?=null
    val context:Context

    init {
        // Created once here; apart from this and context, the presenter keeps no state of its own.
        mModel= HotFragmentMdl()
        this.context=context
    }

    //获取互动消息列表
    fun getInteractMessageList(pageNum:Int,pageSize:Int,msgFlg:Int){
        if (Utils.isConnect(context)){
            var map=HashMap<String,Any>()
            map.put("pageNum",pageNum)
            map.put("pageSize",pageSize)
            // msgFlg is sent as given, alongside the two paging values.
            map.put("msgFlg",msgFlg)
            var request=mModel?.getInteractMessageList(v.getProgressDialog(),map,object :SimpleCallback<DynamicMessageListBean>(){
                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                    v.stopReflushState()
                }

                override fun onSuccess(message: String?, s: DynamicMessageListBean?) {
                    v.stopReflushState()
                    if (s!=null){
                        v.setDataList(s.list)
                    }
                    // getMessageListSuccess runs after every successful response, even when s is
                    // null and setDataList was skipped.
                    v.getMessageListSuccess()
                }
            })
            addRequest(request)
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
            v.stopReflushState()
        }
    }
}
