/*
 * Wraps two list requests through the inherited postBody: one keyed by a parent id, and one with
 * an empty body.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.LoveBookBean
import com.caldevia.bean.LoveBookItemBean

class LoveBookItemMdl: BaseApi() {
    //情感百科列表内容
    fun getLoveBookItemList(mProgress: Dialog, loveBookId:Int, callback: SimpleCallback<LoveBookItemBean>): NetRequest {
        val paramsMap = HashMap<String, Any>()
        // loveBookId is sent under the plain key id.
        paramsMap["id"] = loveBookId
        return postBody(mProgress, "lovedict/getDetailListByParentId", paramsMap, callback)
    }
    //常见骗局
    fun getCommonDeceptionList(mProgress: Dialog, callback: SimpleCallback<List<LoveBookBean>>): NetRequest {
        // Sends an empty map and reuses LoveBookBean for its list items.
        return postBody(mProgress, "question/list", HashMap(), callback)
    }
}
