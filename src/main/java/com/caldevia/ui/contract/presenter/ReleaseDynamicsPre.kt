/*
 * Publishes a post with optional images for ReleaseDynamicsActivity. uploadFile shows the progress
 * dialog, compresses every image path on an IO thread, uploads the compressed files and hands the
 * returned ids to addUserMoments. With no paths, it posts directly with an empty id array. Each
 * failure path dismisses the progress dialog, and addUserMoments closes the screen after a
 * successful post. The compression subscription is kept in compositeDisposable so onDestory can
 * cancel it.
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
import com.caldevia.bean.TopicConversationBean
import com.caldevia.bean.UploadResultBean
import com.caldevia.event.ReleaseDynamicsEvent
import com.caldevia.ui.activity.ReleaseDynamicsActivity
import com.caldevia.ui.contract.model.ReleaseDynamicMdl

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus

class ReleaseDynamicsPre(val context: Context) : BasePresent<ReleaseDynamicsActivity>() {
    private val mModel: ReleaseDynamicMdl? = ReleaseDynamicMdl()
    /**
     * Holds only the compression subscription from uploadFile, while the network calls go through
     * addRequest.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    fun uploadFile(paths: List<String>, notes: String, type: Int, topic: String){
        if(Utils.isConnect(context)){
            getV().progressDialog.show()
            //压缩图片
            if(!paths.isEmpty()){
                // fromArray with a single list argument emits the whole list as one item, so
                // concatMap runs once and all images are compressed into one list of files.
                // Compression runs on the IO scheduler, and the result arrives on the main thread.
                Observable.fromArray(paths)
                    .concatMap({ path: List<String> ->
                        ObservableSource<List<File>> { observer ->
                            val fileList:MutableList<File> = ArrayList<File>()
                            for(item in path){
                                // Each path is replaced by the path that compressImage returns,
                                // wrapped as a File, and the input order is kept.
                                fileList.add(File(BitmapUtils.compressImage(item)))
                            }
                            observer.onNext(fileList)
                        } })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<List<File>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable?.add(d)
                        }

                        // Receives all the compressed files at once and uploads them in one
                        // request.
                        override fun onNext(t: List<File>) {
                            //图片上传到服务器
                            addRequest(mModel?.uploadHead(null, t, object : SimpleCallback<List<UploadResultBean>>() {
                                override fun onSuccess(message: String?, result: List<UploadResultBean>?) {
                                    if (result != null) {
                                        // Ids are copied in the order the server returned them,
                                        // one per result; for example, three results give a picIds
                                        // array of size 3.
                                        val picIds: Array<Int?> = arrayOfNulls(result.size)
                                        for (i in picIds.indices) {
                                            picIds[i] = result[i].id
                                        }
                                        //发布动态
                                        addUserMoments(type, notes, picIds, topic)
                                    } else {
                                        // A null result ends the flow without posting, so the
                                        // dialog must be dismissed here.
                                        getV().progressDialog.dismiss()
                                    }
                                }

                                override fun onFailed(message: String?, response: FailedResponse?) {
                                    ToastUtils.toastShort(message)
                                    getV().progressDialog.dismiss()
                                }
                            }))
                        }

                        override fun onError(e: Throwable) {
                            // A compression error only closes the dialog, and no toast is shown.
                            getV().progressDialog.dismiss()
                        }
                    })
            }else{
                // With no images the upload step is skipped. The dialog shown above stays open
                // until addUserMoments succeeds or fails.
                addUserMoments(type, notes, arrayOf(), topic)
            }
        }else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error));
        }
    }

    /**
     * 发布动态数据
     *
     */
    fun addUserMoments(type: Int, notes: String, picIds: Array<Int?>, topic: String) {
        // Builds the request body from the four fields, and picIds may be empty.
        val map = HashMap<String, Any>()
        map["notes"] = notes
        map["picIds"] = picIds
        map["type"] = type
        map["topic"] = topic

        addRequest(mModel?.addUserMoments(null, map, object : SimpleCallback<String>() {
            override fun onSuccess(message: String?, result: String?) {
                ToastUtils.toastShort("发布成功")
                getV().progressDialog.dismiss()
                // Other listeners are notified with the post type before this screen reports
                // success and finishes.
                EventBus.getDefault().post(ReleaseDynamicsEvent(type))
                getV().releaseSuccess()
                getV().finish()
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                getV().progressDialog.dismiss()
                ToastUtils.toastShort(message)
            }
        }))
    }

    /**
     * 获取话题数据
     */
    fun getTopicList() {
        // Sends an empty parameter map, and the result is passed to the view even when it is null.
        val map:HashMap<String, Any> = HashMap<String, Any>()
        addRequest(mModel?.getTopicList(null, map, object : SimpleCallback<List<TopicConversationBean>>() {
            override fun onSuccess(message: String?, result: List<TopicConversationBean>?) {
                getV().showTopicList(result)
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        }))
    }

    override fun onDestory() {
        super.onDestory()
        // Runs after the base cleanup and skips a container that is already disposed.
        if(compositeDisposable != null && !compositeDisposable!!.isDisposed){
            compositeDisposable!!.dispose()
        }
    }
}
