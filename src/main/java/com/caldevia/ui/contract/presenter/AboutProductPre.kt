/*
 * Loads the about-us content and shows its remark as the body text and its label as the phone
 * number; a failure only shows a toast.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.bean.AboutUsBean
import com.caldevia.ui.activity.AboutProductActivity
import com.caldevia.ui.contract.model.AboutProductMdl

class AboutProductPre : BasePresent<AboutProductActivity>(){

    private var model: AboutProductMdl? = AboutProductMdl()

    fun getAboutUs(){
        addRequest(model?.getAboutUs(v.progressDialog,
                object : SimpleCallback<AboutUsBean>(){
            override fun onSuccess(message: String?, s: AboutUsBean?) {
                // A null body is ignored, so the view keeps whatever it showed before.
                s?.let{
                    v.setContent(it.remark)
                    v.setPhone(it.label)
                }
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                ToastUtils.toastShort(message)
            }

        }))
    }


}
