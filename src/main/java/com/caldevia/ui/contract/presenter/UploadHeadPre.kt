/*
 * Changes the user's avatar in three steps. It compresses the picked image on an IO thread with
 * RxJava, uploads the compressed file, and then binds the returned file id as the head image. On
 * success it caches the URL, pushes it to the Tencent IM profile, notifies the activity and
 * finishes it. The progress dialog is shown once at the start and dismissed on each path that ends
 * the flow. The compression subscription is kept in compositeDisposable and disposed in onDestory.
 * The network calls are registered with addRequest.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context
import android.text.TextUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.BitmapUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.UploadResultBean
import com.caldevia.ui.activity.UploadHeadActivity
import com.caldevia.ui.contract.model.UploadHeadMdl
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class UploadHeadPre(val context: Context) : BasePresent<UploadHeadActivity>() {
    var mModel: UploadHeadMdl? = UploadHeadMdl()
    var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * 上传文件
     */
    fun uploadFile(path: String) {
        if (Utils.isConnect(context)) {
            // Shown before compression starts. From here only onError, the upload callbacks or
            // uploadHead dismiss it.
            v.getProgressDialog().show()
            // compressImage maps the source path to the path string that onNext opens as a File.
            // Only that step runs on Schedulers.io(); results are delivered on the main thread.
            Observable.just<String>(path).map { t -> BitmapUtils.compressImage(t) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onComplete() {

                    }

                    // Kept so onDestory can cancel a compression still in progress.
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable?.add(d)
                    }

                    // The compressed image is uploaded as a one-file list. null is passed where
                    // other calls pass a dialog, because this flow already shows and dismisses the
                    // dialog itself.
                    override fun onNext(t: String) {
                        val list = ArrayList<File>()
                        list.add(File(t))
                        addRequest(
                            mModel?.uploadFile(null, list,
                                object : SimpleCallback<List<UploadResultBean>>() {
                                    override fun onSuccess(
                                        message: String?,
                                        s: List<UploadResultBean>?
                                    ) {
                                        if(s!=null){
                                            // Only the first result is used, matching the single
                                            // file uploaded, and the dialog stays up until
                                            // uploadHead finishes.
                                            uploadHead(s[0].id,s[0].url)
                                        } else {
                                            v.getProgressDialog().dismiss()
                                        }
                                    }

                                    override fun onFailed(message: String?, response: FailedResponse?) {
                                        v.getProgressDialog().dismiss()
                                        ToastUtils.toastShort(message)
                                    }

                                })
                        )
                    }

                    // A compression error only dismisses the dialog and shows no message.
                    override fun onError(e: Throwable) {
                        v.getProgressDialog().dismiss()
                    }

                })
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * Binds an uploaded file id as the user's head image. The url is used only for the local cache
     * and the IM profile.
     */
    fun uploadHead(fileId: Int,url:String) {
        addRequest(
            mModel?.uploadHead(fileId, object :
                SimpleCallback<Boolean>() {
                override fun onSuccess(message: String?, s: Boolean?) {
                    v.getProgressDialog().dismiss()
                    // The URL is cached locally before the IM profile is updated.
                    SPF.setKeyHeadurl(url)
                    val v2TIMUserFullInfo = V2TIMUserFullInfo()
                    // An empty URL leaves faceUrl unset, so setSelfInfo carries no avatar change.
                    if (!TextUtils.isEmpty(url)) {
                        v2TIMUserFullInfo.setFaceUrl(url)
                    }
                    //这里把刚刚设置的v2TIMUserFullInfo信息类传进去即可
                    V2TIMManager.getInstance()
                        .setSelfInfo(v2TIMUserFullInfo, object : V2TIMCallback {
                            override fun onError(code: Int, desc: String) {
                                Ld.e(
                                    "dms",
                                    "modifySelfProfile err code = $code, desc = $desc"
                                )
                            }

                            override fun onSuccess() {
                                Ld.i(
                                    "dms",
                                    "modifySelfProfile success"
                                )
                            }
                        })
                    v.uploadHeadSuccess()
                    v.finish()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    v.showMsg(message)
                    v.getProgressDialog().dismiss()
                }

            })
        )
    }

    override fun onDestory() {
        super.onDestory()
        // Disposes the container only once; after this, adding to it disposes new subscriptions at
        // once.
        if (!compositeDisposable?.isDisposed!!) {
            compositeDisposable?.dispose()
        }
    }
}
