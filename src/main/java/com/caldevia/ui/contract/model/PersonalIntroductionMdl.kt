/*
 * Wraps the profile page's server calls. Each method either builds a fresh key-value map or
 * forwards the caller's map. It passes that map, with an endpoint path and a typed callback, to
 * the postBody or uploadImage methods inherited from BaseApi, and returns the NetRequest they
 * produce. No fields are kept between calls, so each call stands alone and the methods can be
 * called in any order.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.PersonalDetailInfo
import com.caldevia.bean.UploadResultBean

import java.io.File

class PersonalIntroductionMdl:BaseApi() {

    fun getPersonalHomeInfo(mProgress:Dialog,
                            map:HashMap<String,Any>,
                            callback:SimpleCallback<PersonalDetailInfo>):NetRequest
            = postBody(mProgress,"userInfo/homePage",map,callback)

    /**
     * The Int loveUserId goes into the body under the key loveUserId. cancelLoveChoose sends the
     * same key to a different path and expects a String back instead of an Int.
     */
    fun loveChoose(mProgress:Dialog,loveUserId:Int,callback: SimpleCallback<Int>):NetRequest{
        val map = HashMap<String,Any>()
        map["loveUserId"] = loveUserId
        return postBody(mProgress,"love/choose",map,callback)
    }

    fun cancelLoveChoose(mProgress: Dialog,loveUserId: Int,callback: SimpleCallback<String>):NetRequest{
        val map = HashMap<String, Any>()
        map["loveUserId"] = loveUserId
        return postBody(mProgress, "love/cancelChoose", map, callback)
    }


    /**
     * This has the same path and signature as the uploadFile methods in ReportMdl and
     * UploadHeadMdl, and the Dialog may be null.
     */
    fun uploadFile(mProgress:Dialog?,files:List<File>,callback: SimpleCallback<List<UploadResultBean>>):NetRequest
            = uploadImage(mProgress,"common/upload/uploadToDir",files,callback)

    /**
     * Unlike the other calls, it takes no Dialog and passes null. Its id is a String sent under
     * the plural key fileIds, whereas deleteAlbumPic sends an Int under fileId.
     */
    fun uploadAlbum(fileId:String,callback: SimpleCallback<Boolean>):NetRequest{
        val map = HashMap<String,Any>()
        map["fileIds"] = fileId
        return postBody(null,"userInfo/uploadPhotoAlbum",map,callback)
    }

    fun deleteAlbumPic(mProgress: Dialog?,fileId:Int,callback: SimpleCallback<Boolean>):NetRequest{
        val map = HashMap<String,Any>()
        map["fileId"] = fileId
        return postBody(mProgress,"userInfo/deletePhotoAlbum",map,callback)
    }


    /**
     * The caller builds the whole map, and PullBlackDialogMdl.setBlack uses the same path.
     */
    fun setBlack(mProgress:Dialog?,map:HashMap<String,Any>,callback:SimpleCallback<String>):NetRequest = postBody(mProgress,"love/setBlack",map,callback)
}
