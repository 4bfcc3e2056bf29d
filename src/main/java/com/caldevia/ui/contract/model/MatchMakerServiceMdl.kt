/*
 * Forwards maps built by the caller to three matchmaker endpoints without adding any keys, so each
 * map must already hold every parameter its endpoint needs. The dialog may be null in all three
 * methods.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.MatchMakerListBean

class MatchMakerServiceMdl: BaseApi() {
    /**
     * Lists matchmakers, with the items returned as List<MatchMakerListBean>.
     */
    fun getMatchMakerList(mProgress: Dialog?, map: Map<String, Any>, callback: SimpleCallback<List<MatchMakerListBean>>): NetRequest {
        return postBody(mProgress, "userInfo/hnList", map, callback)
    }
    //预约一对一
    fun appointmentMatchMaker(mProgress: Dialog?, map: Map<String, Any>,callback: SimpleCallback<Any>): NetRequest {
        return postBody(mProgress, "reserve/add", map, callback)
    }
    //点击连一对一
    fun oneOnOneMatchMaker(mProgress: Dialog?, map: Map<String, Any>,callback: SimpleCallback<Any>): NetRequest {
        return postBody(mProgress, "reserve/oneToOne", map, callback)
    }
}
