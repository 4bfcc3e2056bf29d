/*
 * Requests the about-us information by posting an empty body to "system/aboutus" and handing an
 * AboutUsBean to the callback.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.AboutUsBean
import java.util.HashMap

class AboutProductMdl : BaseApi() {
    fun getAboutUs(mProgress: Dialog, callback: SimpleCallback<AboutUsBean>): NetRequest {
        // The map stays empty because this call sends no parameters.
        val body = HashMap<String, Any>()
        return postBody(mProgress, "system/aboutus", body, callback)
    }
}
