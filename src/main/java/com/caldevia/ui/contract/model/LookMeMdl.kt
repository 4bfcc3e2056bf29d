/*
 * Sends the caller's map unchanged as the body of the userHomeCheck/list request, so any keys the
 * server needs must already be in that map.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.LookMeListBean

class LookMeMdl: BaseApi() {
    //看过我列表
    fun getLookMeList(mProgress: Dialog, map: Map<String, Any>, callback: SimpleCallback<LookMeListBean>): NetRequest {
        return postBody(mProgress, "userHomeCheck/list", map, callback)
    }
}
