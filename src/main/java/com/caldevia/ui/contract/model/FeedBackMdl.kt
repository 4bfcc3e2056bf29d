/*
 * Drives the feedback screen. The two list calls post empty maps, uploadFile sends files with no
 * extra fields, and submitFeedback posts a caller-built map. Each goes through the inherited
 * postBody or uploadImage and hands back the NetRequest.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.FeedbackConfigBean
import com.caldevia.bean.FeedbackListBean
import com.caldevia.bean.UploadResultBean
import java.io.File

class FeedBackMdl : BaseApi() {
    /**
     * 反馈列表配置
     */
    fun getFeedbackConfig(mProgress: Dialog?, callback: SimpleCallback<List<FeedbackConfigBean>>): NetRequest {
        return postBody(mProgress, "feedback/config", HashMap(), callback)
    }

    /**
     * 反馈列表
     */
    fun getFeedbackList(mProgress: Dialog?, callback: SimpleCallback<List<FeedbackListBean>>): NetRequest {
        return postBody(mProgress, "feedback/list", HashMap(), callback)
    }

    /**
     * 上传文件
     */
    fun uploadFile(mProgress: Dialog?, files: List<File>, callback: SimpleCallback<List<UploadResultBean>>): NetRequest {
        // Uses the uploadImage form without a parameter map, unlike the face-recognition uploads,
        // and results arrive as a list of UploadResultBean.
        return uploadImage(mProgress, "common/upload/uploadToDir", files, callback)
    }

    /**
     * 提交反馈
     */
    fun submitFeedback(mProgress: Dialog?, map : HashMap<String,Any> , callback: SimpleCallback<Boolean>): NetRequest {
        return  postBody(mProgress,"feedback/save",map, callback)
    }
}
