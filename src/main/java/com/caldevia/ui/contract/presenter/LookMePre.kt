/*
 * Loads the visitor list for VisitorFragment through LookMeMdl, in a paged form and an unpaged
 * one. Both forms check connectivity first and end the refresh state on every outcome. Both show a
 * locked layout instead of the list when the reply has a positive homeCheckCount.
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
import com.caldevia.bean.LookMeListBean
import com.caldevia.ui.contract.model.LookMeMdl
import com.caldevia.ui.fragment.VisitorFragment

class LookMePre(val context: Context) :BasePresent<VisitorFragment>(){

    private var mModel: LookMeMdl? = LookMeMdl()

    /**
     * Sends pageNum and pageSize in the request map. Unlike the no-argument form, it calls
     * getMessageListSuccess after every success, even when the body is null.
     */
    fun getLookMeList(pageNum:Int, pageSize:Int) {
        if(Utils.isConnect(context)){
            val map = HashMap<String,Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize

            addRequest(mModel?.getLookMeList(v.progressDialog,map,object :SimpleCallback<LookMeListBean>(){
                override fun onSuccess(message: String?, s: LookMeListBean?) {
                    v.stopReflushState()
                    if (s != null) {
                        // A positive homeCheckCount means the list is withheld. For example, a
                        // count of 3 shows the no-VIP layout with that number and leaves the
                        // current list untouched.
                        if (s.homeCheckCount>0){
                            v.showNoVipLayout(s.homeCheckCount)
                        }else {
                            v.showListLayout()
                            v.setDataList(s.list)
                        }
                    }
                    v.getMessageListSuccess()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                    v.stopReflushState()
                }
            }))
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
            v.stopReflushState()
        }
    }

    /**
     * Sends the same request with an empty map, so no paging values go out. It does not call
     * getMessageListSuccess.
     */
    fun getLookMeList() {
        if(Utils.isConnect(context)){
            val map = HashMap<String,Any>()

            addRequest(mModel?.getLookMeList(v.progressDialog,map,object :SimpleCallback<LookMeListBean>(){
                override fun onSuccess(message: String?, s: LookMeListBean?) {
                    v.stopReflushState()
                    // A null body only ends the refresh state.
                    if (s != null) {
                        if (s.homeCheckCount>0){
                            v.showNoVipLayout(s.homeCheckCount)
                        }else {
                            v.showListLayout()
                            v.setDataList(s.list)
                        }
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                    v.stopReflushState()
                }
            }))
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
            v.stopReflushState()
        }
    }

}
