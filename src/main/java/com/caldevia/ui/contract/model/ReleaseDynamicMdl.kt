/*
 * Supports publishing a moment. uploadHead sends files to common/upload/uploadToDir through the
 * inherited uploadImage and returns a list of UploadResultBean. addUserMoments posts the caller's
 * map to userMoments/add, and getTopicList fetches a list of TopicConversationBean.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.TopicConversationBean
import com.caldevia.bean.UploadResultBean

import java.io.File

class ReleaseDynamicMdl:BaseApi() {

    fun uploadHead(mProgress:Dialog?,files:List<File>,callback: SimpleCallback<List<UploadResultBean>>):NetRequest
            = uploadImage(mProgress,"common/upload/uploadToDir",files,callback)

    fun addUserMoments(mProgress:Dialog?,map:HashMap<String,Any>,callback: SimpleCallback<String>):NetRequest = postBody(mProgress,"userMoments/add",map,callback)

    fun getTopicList(mProgress:Dialog?,map:HashMap<String,Any>,callback: SimpleCallback<List<TopicConversationBean>>):NetRequest = postBody(mProgress,"topic/list",map,callback)
}
