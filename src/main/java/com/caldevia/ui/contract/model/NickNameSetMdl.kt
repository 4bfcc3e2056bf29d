/*
 * Posts a caller-built map to userInfoExt/save and reports the outcome through a Boolean callback.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi

/**
 * 设置用户昵称
 */
class NickNameSetMdl : BaseApi() {
    fun userInfoExtSave(mProgress: Dialog,map: HashMap<String, Any>,
                        callback: SimpleCallback<Boolean>): NetRequest {
        // The map is sent as given; this class adds no fields.
        return postBody(mProgress, "userInfoExt/save", map, callback)
    }
}
