/*
 * Reads the user's profile and private data and saves edits, each through postBody with a dialog
 * that must not be null.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.UserInfo

class ModifyPersonalInformationMdl: BaseApi() {
    //获取信息
    fun getInfo(mProgress: Dialog,callback: SimpleCallback<UserInfo>): NetRequest {
        return postBody(mProgress,"userInfo/me", HashMap(), callback)
    }
    //修改信息接口
    fun userInfoExtSave(mProgress: Dialog, map: HashMap<String, Any>, callback: SimpleCallback<Boolean>): NetRequest {
        // Requires a HashMap rather than a Map, and the result comes back through the callback as
        // a Boolean.
        return postBody(mProgress,"userInfoExt/save", map, callback)
    }
    //获取私密资料信息
    fun getPersonalInfo(mProgress: Dialog, callback: SimpleCallback<PersonalInfo>): NetRequest {
        // Returns a separate PersonalInfo type, not the UserInfo that getInfo returns.
        return postBody(mProgress,"userInfo/personnelInfo", HashMap(), callback)
    }
}
