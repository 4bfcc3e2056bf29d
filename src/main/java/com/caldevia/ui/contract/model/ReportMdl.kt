/*
 * Backs a report form: uploadFile sends files to the shared common/upload/uploadToDir path through
 * uploadImage, and submitReport posts the caller-built map to report/save, expecting a Boolean
 * result.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.UploadResultBean

import java.io.File

class ReportMdl:BaseApi() {

    fun uploadFile(mProgress: Dialog?, files: List<File>, callback: SimpleCallback<List<UploadResultBean>>): NetRequest =
            uploadImage(mProgress, "common/upload/uploadToDir", files, callback)

    fun submitReport(mProgress: Dialog?,map:HashMap<String,Any>,callback: SimpleCallback<Boolean>):NetRequest = postBody(mProgress,"report/save",map,callback)
}
