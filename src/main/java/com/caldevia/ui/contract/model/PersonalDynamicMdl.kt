/*
 * Wraps the network calls for a user's moments page, and each returns the NetRequest made by the
 * inherited helpers. Most requests are POSTs through postBody with small bodies built here from
 * ids. Listing moments and sending a greeting forward the caller's map instead. Image upload goes
 * through uploadImage, and uploadHomePhoto takes a file id and passes null as the dialog.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.DynamicListBean
import com.caldevia.bean.UploadResultBean

import java.io.File

/**
 * 描述个人动态的模型
 */
class PersonalDynamicMdl : BaseApi() {

    /**
     * 动态列表
     */
    fun getUserMomentsList(
        map: Map<String, Any>,
        mProgress: Dialog,
        callback: SimpleCallback<DynamicListBean>
    ): NetRequest {
        // Parameters come first here, before the dialog, unlike the other methods in this class.
        return postBody(mProgress, "userMoments/list", map, callback)
    }

    /**
     * 用户赞
     */
    fun userPraise(
        mProgress: Dialog,
        momentsId: Int,
        praiseUserId: Int,
        callback: SimpleCallback<String>
    ): NetRequest {
        // Both the moment id and the liked user's id are sent; userCancelPraise sends the same
        // pair to undo it.
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        map["praiseUserId"] = praiseUserId
        return postBody(mProgress, "userPraise/praise", map, callback)
    }

    /**
     * 移除动态
     */
    fun removeDynamic(
    mProgress: Dialog?,
    momentsId: Int,
    callback: SimpleCallback<String>
    ): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        return postBody(mProgress, "userMoments/remove", map, callback)
    }
    /**
     *  取消赞
     */
    fun userCancelPraise(
        mProgress: Dialog?,
        momentsId: Int,
        praiseUserId: Int,
        callback: SimpleCallback<String>
    ): NetRequest {
        val map = HashMap<String, Any>()
        map["momentsId"] = momentsId
        map["praiseUserId"] = praiseUserId
        return postBody(mProgress, "userPraise/cancelPraise", map, callback)
    }

    /**
     * 添加评论
     */
    fun addDiscuss(
        mProgress: Dialog?,
        momentsUserId: Int,
        userMomentsId: Int,
        momentsDiscuss: String,
        callback: SimpleCallback<String>
    ): NetRequest {
        // The comment text is sent as given, with no trimming or length check here.
        val map = HashMap<String, Any>()
        map["momentsUserId"] = momentsUserId
        map["userMomentsId"] = userMomentsId
        map["momentsDiscuss"] = momentsDiscuss
        return postBody(mProgress, "userMoments/addDiscuss", map, callback)
    }

    /**
     * 上传文件
     */
    fun uploadFile(
        mProgress: Dialog?,
        files:List<File>,
        callback: SimpleCallback<List<UploadResultBean>>
    ):NetRequest{
        // Uses uploadImage rather than postBody, and the callback receives one result list for all
        // the files in the request.
        return uploadImage(mProgress,"common/upload/uploadToDir",files,callback)
    }

    /**
     * 上传主页背景照片
     */
    fun uploadHomePhoto(
        fileId: Int,
        callback: SimpleCallback<Boolean>
    ): NetRequest {
        val map = HashMap<String, Any>()
        map["fileId"] = fileId
        // No dialog is taken, so null is passed in its place.
        return postBody(null, "userInfo/uploadBackground", map, callback)
    }

    /**
     * 打招呼
     */
    fun remind(
        mProgress: Dialog?,
        map: Map<String, Any>,
        callback: SimpleCallback<Any>
    ): NetRequest {
        return postBody(mProgress, "userInfo/sayhi", map, callback)
    }

}
