/*
 * Loads one page of system messages through MessageFragmentMdl and passes the list to
 * SystemMessageActivity. Every path that does not deliver data calls stopReflushState, so the
 * refresh indicator is released on no network, on failure and on an empty body.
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
import com.caldevia.bean.SystemMessageDataBean
import com.caldevia.ui.activity.SystemMessageActivity
import com.caldevia.ui.contract.model.MessageFragmentMdl

class SystemMessagePre(val context: Context) : BasePresent<SystemMessageActivity>() {
    private var mModel: MessageFragmentMdl? = MessageFragmentMdl()

    /**
     * 获取系统消息列表
     */
    fun getSystemMessageList(pageNum: Int, pageSize: Int) {
        if (Utils.isConnect(context)) {
            // Sent as the request parameters; for example pageNum 2 with pageSize 10 asks for the
            // second group of ten.
            val map = HashMap<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            // No progress dialog is passed here, unlike the other presenters.
            addRequest(
                mModel?.getSystemMessage(map, object : SimpleCallback<SystemMessageDataBean>() {
                    override fun onFailed(message: String?, response: FailedResponse?) {
                        ToastUtils.toastShort(message)
                        v.stopReflushState()
                    }

                    override fun onSuccess(
                        message: String?,
                        s: SystemMessageDataBean?
                    ) {
                        if(s!=null){
                            v.setDataList(s.list)
                        }else{
                            v.stopReflushState()
                        }
                    }

                })
            )
        } else {
            // With no network nothing is requested, but the refresh state is still stopped.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
            v.stopReflushState()
        }
    }
}
