/*
 * Submits a report with optional attached images for ReportActivity. It compresses the given image
 * paths off the main thread, uploads the files, and turns the returned upload ids into the
 * report's fileIds. With an empty path list it submits at once. The view's progress dialog spans
 * the whole flow: it is opened before work starts and closed on each failure, on a null upload
 * result, or after success, which also finishes the view. Only the compression stream is tracked
 * in the CompositeDisposable cleared by onDestory.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.BitmapUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.UploadResultBean
import com.caldevia.ui.activity.ReportActivity
import com.caldevia.ui.contract.model.ReportMdl

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class ReportPre(context: Context) : BasePresent<ReportActivity>() {

    /**
     * Tracks the compression stream only; model requests are registered through addRequest.
     */
    private var com: CompositeDisposable? = CompositeDisposable()
    private var model: ReportMdl? = ReportMdl();
    val context = context;


    //上传所有的图片
    public fun uploadFile( paths: List<String>, configId: Int, content: String, reportedUserId: Int) {
        // When offline, a network-error toast is the only effect.
        if (Utils.isConnect(context)) {
            v.getProgressDialog().show()

            if (paths.isNotEmpty()) {

                // The list is emitted as a single item, so all paths are compressed together in
                // one pass and delivered as one onNext.
                Observable.fromArray<List<String>>(paths).flatMap<List<File>> { path ->
                    ObservableSource<List<File>> { observer ->
                        var compressFile = java.util.ArrayList<File>()
                        for (s in path) {
                            // Each compressed path is wrapped as a File; the size and order of the
                            // list match the input paths.
                            compressFile.add(File(BitmapUtils.compressImage(s)))
                        }
                        observer.onNext(compressFile)
                    }
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<List<File>> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                            // Adding the disposable lets onDestory cancel compression that is
                            // still running.
                            com?.add(d)
                        }

                        override fun onNext(t: List<File>) {
                            // Upload starts on the main thread once compression hands over the
                            // file list.
                            addRequest(model?.uploadFile(null, t, object : SimpleCallback<List<UploadResultBean>>() {
                                override fun onSuccess(message: String?, s: List<UploadResultBean>?) {
                                    if (s != null) {
                                        // For example, two uploaded images with ids 3 and 5
                                        // produce [3, 5], later joined to "3,5".
                                        val pic = Array<Int>(s.size, {
                                            s[it].id
                                        });
                                        submitReport(reportedUserId, configId, content, pic)
                                    } else {
                                        // With no upload result, the report is abandoned and the
                                        // dialog closed.
                                        v.getProgressDialog().dismiss()
                                    }
                                }

                                override fun onFailed(message: String?, response: FailedResponse?) {
                                    v.getProgressDialog().dismiss()
                                }
                            }))
                        }

                        override fun onError(e: Throwable) {
                            v.getProgressDialog().dismiss()
                        }
                    })

            } else {
                // With no images, the report is sent with fileIds built from an empty array.
                submitReport(reportedUserId, configId, content, arrayOf());
            }
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error));
        }
    }


    /**
     * Assumes uploadFile already showed the dialog; success and failure both dismiss it.
     */
    public fun submitReport(reportedUserId: Int, configId: Int, content: String, picIds: Array<Int>) {

        var params = HashMap<String, Any>();
        params.put("reportedUserId", reportedUserId)
        params.put("configId", configId)
        params.put("content", content)
        // Joins the ids with commas in array order.
        params.put("fileIds", Utils.getConcatenatedString(picIds, ","))

        addRequest(
            model?.submitReport(
                null,
                params,
                object : SimpleCallback<Boolean>() {
                    override fun onFailed(message: String?, response: FailedResponse?) {
                        v.getProgressDialog().dismiss()
                    }

                    override fun onSuccess(message: String?, s: Boolean?) {
                        v.showMsg("举报成功")
                        v.getProgressDialog().dismiss()
                        // The view finishes only on success; a failure keeps the user on the
                        // screen.
                        v.finish()
                    }
                }))
    }

    override fun onDestory() {
        super.onDestory()
        // Disposal happens only while the container is still live.
        if (com != null && !com!!.isDisposed) {
            com?.dispose()
        }
    }
}
