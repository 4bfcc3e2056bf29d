/*
 * Handles identity checks. realName posts the ID number and name as map entries, while
 * faceRecognition and identityFace send image files plus a caller-built map through the inherited
 * uploadImage. Each returns its NetRequest, and all but identityFace type the result as UserInfo.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.UserInfo
import java.io.File

class FaceRecognitionMdl : BaseApi() {

    /**
     * 实名认证
     */
    fun realName(mProgress: Dialog, idCard: String, userName: String, callback: SimpleCallback<UserInfo>): NetRequest {
        val map = HashMap<String, Any>()
        map["idCard"] = idCard
        map["userName"] = userName
        return postBody(mProgress,"userInfo/realname",map, callback)
    }

    /**
     *  人脸识别
     */
    fun faceRecognition(mProgress: Dialog?, files: List<File>, map: Map<String, Any>, callback: SimpleCallback<UserInfo>): NetRequest {
        return uploadImage(mProgress,"userInfo/facerealname",files, map, callback)
    }


    /**
     *  身份验证 人脸识别接口
     */
    fun identityFace(mProgress: Dialog?, files: List<File>, map: Map<String, Any>, callback: SimpleCallback<Any>): NetRequest {
        // Sends the same kind of upload as faceRecognition, but to a different path and with an
        // untyped callback.
        return uploadImage(mProgress,"userInfo/identityFace",files, map, callback)
    }

}
