/*
 * Saves and loads the user's partner requirements for CourtshipRequirementActivity through
 * CourtshipRequirementMdl. Both methods check connectivity first, pass v.getProgressDialog() into
 * the model call, and register the resulting request with addRequest. Failures only show the
 * server message as a short toast.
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
import com.caldevia.bean.SpouseCondition
import com.caldevia.ui.activity.CourtshipRequirementActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.contract.model.CourtshipRequirementMdl

import java.util.HashMap

class CourtshipRequirementPre(context:Context) : BasePresent<CourtshipRequirementActivity>() {

    private var mModel:CourtshipRequirementMdl?=null
    val context:Context

    init {
        mModel= CourtshipRequirementMdl()
        this.context=context
    }

    //保存择偶信息
    fun spouseConditionSave(map:HashMap<String,Any>){
        if (Utils.isConnect(context)){
            // Sends the caller-built map unchanged. The Boolean s in the callback is never
            // inspected, so any onSuccess is treated as a completed save.
            var request=mModel?.spouseConditionSave(v.getProgressDialog(),map,object :SimpleCallback<Boolean>(){
                override fun onSuccess(message: String?, s: Boolean?) {
                    // Navigation depends on v.getTypeValue(). With "detail", the screen only
                    // finishes. With null or any other value, MainActivity is started first and
                    // then the screen finishes.
                    if (v.getTypeValue()!=null && v.getTypeValue()=="detail"){
                        v.finish()
                    }else{
                        v.startAct(MainActivity::class.java,null)
                        v.finish()
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    //获取择偶信息
    fun getSpouseConditionInfo(){
        if (Utils.isConnect(context)){
            var request=mModel?.getSpouseConditionInfo(v.getProgressDialog(),object :SimpleCallback<SpouseCondition>(){
                override fun onSuccess(message: String?, s: SpouseCondition?) {
                    // A null result leaves the screen as it is, because showSpouseConditionInfo is
                    // only called with data.
                    if (s!=null){
                        v.showSpouseConditionInfo(s)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        }else{
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
