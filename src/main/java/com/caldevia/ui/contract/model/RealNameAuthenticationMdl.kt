/*
 * Holds two independent server calls, both made through the inherited postBody: realName posts the
 * id card number and user name and expects a UserInfo, while adQuery fetches an AdBean.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.AdBean
import com.caldevia.bean.UserInfo

class RealNameAuthenticationMdl:BaseApi() {

    fun realName(mProgress:Dialog,idCard:String,userName:String,callback:SimpleCallback<UserInfo>):NetRequest{
        val map = HashMap<String,Any>()
        map["idCard"] = idCard
        map["userName"] = userName

        return postBody(mProgress,"userInfo/realname",map,callback)
    }

    fun adQuery(mProgress: Dialog?,callback: SimpleCallback<AdBean>):NetRequest{
        val map = HashMap<String,Any>()
        // The type is sent as the string "2", not as a number; RecommendFragmentMdl queries the
        // same path with "1" and "5".
        map["adType"] = "2"
        return postBody(mProgress, "ad/query", map, callback)
    }
}
