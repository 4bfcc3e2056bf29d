/*
 * Sends a one-on-one matchmaking request for a given user. It checks connectivity, posts hnUserId
 * through MatchMakerServiceMdl, and reports success to the fragment's applicationSuccess or
 * failure as a toast.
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
import com.caldevia.ui.contract.model.MatchMakerServiceMdl
import com.caldevia.ui.fragment.ChatFragment

class ChatFragmentPre(val context: Context) : BasePresent<ChatFragment>() {

    private var model: MatchMakerServiceMdl?
    init {
        model = MatchMakerServiceMdl()
    }

    /**
     * 一对一匹配
     */
    fun oneOnOneMatchMaker(hnUserId: Int){
        if(Utils.isConnect(context)){
            // The request body is a map with the single key "hnUserId"; for example, 42 becomes
            // {hnUserId=42}.
            val map = HashMap<String, Any>()
            map.put("hnUserId",hnUserId)
            val request = model?.oneOnOneMatchMaker(v.progressDialog,map,object : SimpleCallback<Any>() {

                override fun onSuccess(message: String?, data: Any?) {
                    // The response data is ignored; any success notifies the fragment.
                    v.applicationSuccess()
                }

                override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        }else{
            // With no network, no request is built; the call only shows the network-error toast.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
