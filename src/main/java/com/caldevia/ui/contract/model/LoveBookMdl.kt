/*
 * Requests the type list with an empty parameter map and returns it as a list of LoveBookBean, the
 * same item type that LoveBookItemMdl.getCommonDeceptionList uses.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.LoveBookBean

class LoveBookMdl: BaseApi() {
    //情感百科列表
    fun getLoveBookList(mProgress: Dialog, callback: SimpleCallback<List<LoveBookBean>>): NetRequest {
        return postBody(mProgress, "lovedict/getTypeList", HashMap(), callback)
    }
}
