/*
 * Sends a report about another user, with optional images. When image paths are given, they are
 * compressed on an IO thread and the resulting files are uploaded through ReportMdl. The ids
 * returned by the upload are then passed to submitReport, and with no paths the report is
 * submitted straight away. The view's progress dialog is shown first and closed on every failure
 * branch and on success, and success also finishes the view. The compression subscription lives in
 * a CompositeDisposable that onDestory disposes, while network calls go through addRequest
 * instead.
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
import com.caldevia.ui.activity.ReportMatchMakerActivity
import com.caldevia.ui.contract.model.ReportMdl

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class ReportMatchMakerPre(context: Context) : BasePresent<ReportMatchMakerActivity>() {
    /**
     * Holds only the compression subscription; upload and submit requests are handed to
     * addRequest, so disposing this does not cancel them.
     */
    private var com: CompositeDisposable? = CompositeDisposable()
    private var model: ReportMdl? = ReportMdl();
    val context = context;


    //上传所有的图片
    public fun uploadFile( paths: List<String>, configId: Int, content: String, reportedUserId: Int) {
        // Without a connection the dialog is never shown and only a toast appears.
        if (Utils.isConnect(context)) {
            v.getProgressDialog().show()

            if (paths.isNotEmpty()) {

                // fromArray with one List argument emits that whole list as a single item, so the
                // flatMap body runs once and compresses every path into one list.
                Observable.fromArray<List<String>>(paths).flatMap<List<File>> { path ->
                    ObservableSource<List<File>> { observer ->
                        var compressFile = java.util.ArrayList<File>()
                        for (s in path) {
                            // Order is kept: three input paths yield three compressed files in the
                            // same order.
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
                            // Registered so onDestory can stop compression if the screen goes away
                            // first.
                            com?.add(d)
                        }

                        override fun onNext(t: List<File>) {
                            // Runs on the main thread because of observeOn, after all images are
                            // compressed.
                            addRequest(model?.uploadFile(null, t, object : SimpleCallback<List<UploadResultBean>>() {
                                override fun onSuccess(message: String?, s: List<UploadResultBean>?) {
                                    if (s != null) {
                                        // Ids follow upload-result order; for example, results
                                        // with ids 7 and 9 become [7, 9], which submitReport sends
                                        // as "7,9".
                                        val pic = Array<Int>(s.size, {
                                            s[it].id
                                        });
                                        submitReport(reportedUserId, configId, content, pic)
                                    } else {
                                        // A null result ends the flow with the dialog closed and
                                        // no report sent.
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
                // Skipping the upload sends fileIds built from an empty array.
                submitReport(reportedUserId, configId, content, arrayOf());
            }
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error));
        }
    }


    /**
     * Relies on the caller having shown the progress dialog; both callbacks below dismiss it.
     */
    public fun submitReport(reportedUserId: Int, configId: Int, content: String, picIds: Array<Int>) {

        var params = HashMap<String, Any>();
        params.put("reportedUserId", reportedUserId)
        params.put("configId", configId)
        params.put("content", content)
        // Comma-joined ids, in the order of picIds.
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
                        // The screen closes only after success; on failure it stays open so the
                        // user can retry.
                        v.finish()
                    }
                }))
    }

    override fun onDestory() {
        super.onDestory()
        // The isDisposed check avoids disposing the container a second time.
        if (com != null && !com!!.isDisposed) {
            com?.dispose()
        }
    }
}
