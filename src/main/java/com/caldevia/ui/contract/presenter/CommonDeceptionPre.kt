package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.bean.LoveBookBean
import com.caldevia.ui.activity.CommonDeceptionActivity
import com.caldevia.ui.contract.model.LoveBookItemMdl

/**
 * Loads the list of common scams through LoveBookItemMdl and passes it to the activity, or toasts
 * the server message when the load fails.
 */
class CommonDeceptionPre : BasePresent<CommonDeceptionActivity>() {

    private var model: LoveBookItemMdl?

    init {
        model = LoveBookItemMdl()
    }

    /**
     * 获取常见骗局列表
     */
    fun getCommonDeceptionList(){
        // There is no connectivity check before the request is sent.
        val request = model?.getCommonDeceptionList(v.progressDialog,object : SimpleCallback<List<LoveBookBean>>() {

            override fun onSuccess(message: String?, data: List<LoveBookBean>?) {
                // A null list is skipped, which leaves the view's current data unchanged, but an
                // empty list is still passed on.
                if(data != null){
                    v.setDataList(data)
                }
            }

            override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        })
        addRequest(request)
    }
}
