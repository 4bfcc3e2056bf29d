/*
 * Posts a caller-built map to love/setBlack through the inherited postBody; the Dialog may be
 * null, and the signature matches PersonalIntroductionMdl.setBlack.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi

class PullBlackDialogMdl:BaseApi() {

    fun setBlack(mProgress:Dialog?,map:HashMap<String,Any>,callback:SimpleCallback<String>):NetRequest = postBody(mProgress,"love/setBlack",map,callback)
}
