/*
 * Fetches the FeedbackConfigBean options for one report type by putting the caller's type string
 * into the body under the key type and posting it to report/config; the Dialog may be null.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.FeedbackConfigBean

class ReportConfigDialogMdl:BaseApi(){

    fun getReportConfig(mProgress: Dialog?, type:String, callback: SimpleCallback<List<FeedbackConfigBean>>):NetRequest{
        val map = HashMap<String,Any>()
        map["type"] = type
        return postBody(mProgress, "report/config",map, callback)
    }
}
