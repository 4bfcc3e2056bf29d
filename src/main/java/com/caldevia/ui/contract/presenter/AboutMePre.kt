/*
 * Saves the user's about-me text to the server and then closes the screen, either continuing to
 * settings or returning a result. A request is sent only when a connection is present; otherwise
 * only a network-error toast is shown.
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
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.ui.activity.AboutMeActivity
import com.caldevia.ui.contract.model.NickNameSetMdl
import com.caldevia.util.IntentHelper

import java.util.HashMap

class AboutMePre(val context: Context) : BasePresent<AboutMeActivity>(){

    private var mModel: NickNameSetMdl? = NickNameSetMdl()

    fun userInfoExtSave(aboutMe:String){
        if(Utils.isConnect(context)){
            val map:HashMap<String,Any> = HashMap()
            map["aboutMe"] = aboutMe
            addRequest(mModel?.userInfoExtSave(v.progressDialog,map,
                    object : SimpleCallback<Boolean>(){
                override fun onSuccess(message: String?, s: Boolean?) {
                    // The local cache is updated only after the server accepts the text, so a
                    // failed save leaves the stored value unchanged.
                    SPF.setKeyAboutme(aboutMe)
                    // getNext chooses between moving on to settings and returning a result to the
                    // caller; in both cases the screen then finishes.
                    if(v.getNext()){
                        IntentHelper.settingIntent(context)
                    }else{
                        v.setResult()
                    }
                    v.finish()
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
