/*
 * Deletes one album photo by file id through PersonalIntroductionMdl while showing the view's
 * progress dialog, and tells the view on success. No connection check is made before sending.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.ui.activity.AlbumPreviewActivity
import com.caldevia.ui.contract.model.PersonalIntroductionMdl

class AlbumPreviewPre : BasePresent<AlbumPreviewActivity>(){

    private var mModel: PersonalIntroductionMdl? = PersonalIntroductionMdl()


    /**
     * fileId is passed on as it is; no range check is made here.
     */
    fun deleteAlumPhoto(fileId:Int){
        addRequest(mModel?.deleteAlbumPic(v.progressDialog,fileId,
                object : SimpleCallback<Boolean>() {
                    override fun onSuccess(message: String?, s: Boolean?) {
                        // The Boolean result is not checked; any success callback counts as a
                        // deletion.
                        v.delecteSuccess()
                    }

                    // On failure the message is shown and delecteSuccess is not
                    // called.
                    override fun onFailed(message: String?, response: FailedResponse?) {
                        ToastUtils.toastShort(message)
                    }
                }))
    }
}
