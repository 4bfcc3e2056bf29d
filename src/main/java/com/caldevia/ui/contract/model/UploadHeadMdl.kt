/*
 * Handles avatar changes through two inherited calls: uploadFile sends image files to
 * common/upload/uploadToDir through uploadImage, and uploadHead posts a file id to
 * userInfo/uploadAvatar.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.UploadResultBean

import java.io.File

class UploadHeadMdl:BaseApi() {

    fun uploadFile(mProgress:Dialog?,files:List<File>,callback: SimpleCallback<List<UploadResultBean>>):NetRequest
            = uploadImage(mProgress,"common/upload/uploadToDir",files,callback)

    /**
     * Takes no Dialog and passes null to postBody; the Int id is sent under the key fileId.
     */
    fun uploadHead(fileId:Int,callback: SimpleCallback<Boolean>):NetRequest{
        val map = HashMap<String,Any>()
        map["fileId"] = fileId
        return postBody(null,"userInfo/uploadAvatar",map,callback)
    }
}
