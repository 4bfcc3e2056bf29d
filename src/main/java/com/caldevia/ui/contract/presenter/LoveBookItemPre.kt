/*
 * Fetches the entries of one LoveBook item by id through LoveBookItemMdl and passes its list to
 * LoveBookItemActivity. On failure the server message is shown as a toast.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.bean.LoveBookItemBean
import com.caldevia.ui.activity.LoveBookItemActivity
import com.caldevia.ui.contract.model.LoveBookItemMdl

class LoveBookItemPre : BasePresent<LoveBookItemActivity>() {

    private var model: LoveBookItemMdl? = LoveBookItemMdl()

    fun getLoveBookItemList(id:Int) {
        addRequest(model?.getLoveBookItemList(v.progressDialog,id,object :SimpleCallback<LoveBookItemBean>(){
            override fun onSuccess(message: String?, s: LoveBookItemBean?) {
                // A null body leaves the current list unchanged. No connectivity check is made
                // before the request.
                if (s != null) {
                    v.setDataList(s.list)
                }
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        }))
    }
}
