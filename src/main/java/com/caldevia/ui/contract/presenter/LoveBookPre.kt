/*
 * Fetches all LoveBook entries through LoveBookMdl and hands them to LoveBookActivity, showing the
 * failure message as a toast.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.bean.LoveBookBean
import com.caldevia.ui.activity.LoveBookActivity
import com.caldevia.ui.contract.model.LoveBookMdl

class LoveBookPre : BasePresent<LoveBookActivity>() {

    private var model: LoveBookMdl? = LoveBookMdl()

    fun getLoveBookList() {
        addRequest(model?.getLoveBookList(v.progressDialog,object :SimpleCallback<List<LoveBookBean>>(){
            override fun onSuccess(message: String?, s: List<LoveBookBean>?) {
                // The list goes to the view as received, so a null body reaches setDataList as
                // null and an empty one as empty.
                v.setDataList(s)
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        }))
    }
}
