/*
 * Sends profile requests through the inherited postBody. userInfoExtSave posts a map the caller
 * has already built, and getPersonalInfo posts an empty map. Both require a non-null dialog.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.PersonalInfo

class EssentialInformationMdl : BaseApi() {

    /**
     * 设置关系意向
     */
    fun userInfoExtSave(mProgress: Dialog, map: HashMap<String, Any>, callback: SimpleCallback<Boolean>): NetRequest {
        return postBody(mProgress,"userInfoExt/save",map, callback)
    }

    /***
     * 获取个人信息
     */
    fun getPersonalInfo( mProgress: Dialog,  callback: SimpleCallback<PersonalInfo>):NetRequest{

        val map = HashMap<String, Any>()

        return postBody(mProgress,"userInfo/personnelInfo",map, callback)
    }


}
