/*
 * Runs the feedback screen: it loads the feedback options for the view, then submits the user's
 * text along with optional images. uploadFile checks the network and shows the view's progress
 * dialog. It then compresses every image path on an IO thread. Back on the main thread it uploads
 * the compressed files and collects the returned ids. Finally submitFeedback sends configId,
 * content and those ids, and with no images it goes straight to submitFeedback. The view v must be
 * attached before any call, since every access uses !!. compositeDisposable holds the compression
 * subscription until onDestory disposes it.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context
import android.content.Intent

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.BitmapUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.FeedbackConfigBean
import com.caldevia.bean.UploadResultBean
import com.caldevia.ui.activity.FeedBackActivity
import com.caldevia.ui.activity.SuccessActivity
import com.caldevia.ui.contract.model.FeedBackMdl

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

class FeedBackPre(val context: Context) : BasePresent<FeedBackActivity>() {
    private var model: FeedBackMdl? = FeedBackMdl()
    /**
     * Only the image-compression subscription is kept here; network requests go through addRequest
     * instead.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Passes the view's progress dialog to the model. Success hands the list to showConfig, even
     * when it is null, and failure shows the server message.
     */
    fun getFeedbackConfig() {
        addRequest(model?.getFeedbackConfig(v!!.progressDialog, object :
            SimpleCallback<List<FeedbackConfigBean>>() {
            public override fun onSuccess(message: String?, s: List<FeedbackConfigBean>?) {
                v!!.showConfig(s)
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                v!!.showMsg(message)
            }
        }))
    }

    /**
     * When offline, only a toast appears and no dialog is shown. Otherwise the dialog opened below
     * is closed by whichever branch ends the flow: null upload result, upload failure, compression
     * error, or the submit callbacks.
     */
    fun uploadFile(paths: List<String>, configId: Int, content: String) {
        if (Utils.isConnect(context)) {
            v!!.progressDialog.show()
            if (!paths.isEmpty()) {
                // compress the images off the main thread, then upload them
                Observable.fromArray(paths)
                    .flatMap(Function<List<String>, ObservableSource<List<File>>> { path: List<String> ->
                        ObservableSource { observer: Observer<in List<File>> ->
                            val files: MutableList<File> =
                                ArrayList()
                            for (s in path) {
                                // Each path is replaced by the file at the path returned from
                                // BitmapUtils.compressImage, keeping input order.
                                files.add(File(BitmapUtils.compressImage(s)))
                            }
                            observer.onNext(files)
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<List<File>> {
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable?.add(d)
                        }

                        public override fun onNext(files: List<File>) {
                            // null is passed where getFeedbackConfig passes the view's dialog;
                            // here the dialog opened at the start is closed by this presenter's
                            // own callbacks.
                            addRequest(
                                model?.uploadFile(null, files,
                                    object : SimpleCallback<List<UploadResultBean>>() {
                                        public override fun onSuccess(
                                            message: String?,
                                            s: List<UploadResultBean>?
                                        ) {
                                            if (s != null) {
                                                // One id per upload result, in result order; for
                                                // example, results with ids 12 and 15 give picIds
                                                // [12, 15].
                                                val picIds: Array<Int?> = arrayOfNulls(s.size)
                                                for (i in picIds.indices) {
                                                    picIds[i] = s[i].id
                                                }
                                                submitFeedback(configId, content, picIds)
                                            } else {
                                                // A null result ends the flow here without
                                                // submitting feedback.
                                                v!!.progressDialog.dismiss()
                                            }
                                        }

                                        public override fun onFailed(
                                            message: String?,
                                            response: FailedResponse?
                                        ) {
                                            v!!.progressDialog.dismiss()
                                        }
                                    })
                            )
                        }

                        // A compression error only closes the dialog; nothing is uploaded or
                        // submitted.
                        public override fun onError(e: Throwable) {
                            v!!.progressDialog.dismiss()
                        }

                        public override fun onComplete() {}
                    }
                    )
            } else {
                // No images: submit right away with an empty id array, so fileIds is built from
                // zero ids.
                submitFeedback(configId, content, arrayOf<Int?>())
            }
        } else ToastUtils.toastShort(
            ResourcesUtils.getString(
                R.string.toast_net_error
            )
        )
    }

    fun submitFeedback(configId: Int, content: String, picIds: Array<Int?>) {
        val map = HashMap<String, Any>()
        map["configId"] = configId
        map["content"] = content
        // The ids are passed with a "," separator to Utils.getConcatenatedString.
        map["fileIds"] = Utils.getConcatenatedString(picIds, ",")
        addRequest(
            model?.submitFeedback(
                null,
                map,
                object : SimpleCallback<Boolean>() {
                    // On success the presenter shows a message and closes the dialog. It then
                    // opens SuccessActivity with extra "data" = "feedback" and finishes the
                    // feedback screen.
                    override fun onSuccess(message: String?, s: Boolean?) {
                        v!!.showMsg("提交成功")
                        v!!.progressDialog.dismiss()
                        val intent = Intent(
                            context, SuccessActivity::class.java
                        )
                        intent.putExtra("data", "feedback")
                        v!!.startActivity(intent)
                        v!!.finish()
                    }

                    override fun onFailed(message: String?, response: FailedResponse?) {
                        v!!.progressDialog.dismiss()
                    }
                })
        )
    }

    /**
     * The isDisposed check avoids disposing twice; this stops compression results from reaching a
     * destroyed view.
     */
    override fun onDestory() {
        super.onDestory()
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
    }
}
