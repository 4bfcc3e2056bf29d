/*
 * Presenter for the personal dynamics page, handling its requests: the moment list, reminders,
 * likes and unlikes, deleting a moment, adding a comment and uploading a background image. Each
 * public method first checks connectivity with Utils.isConnect, builds its parameters and hands a
 * SimpleCallback to PersonalDynamicMdl, passing the model's return value to addRequest. Callbacks
 * report success by calling methods on v, and most failures show the server message as a short
 * toast. Background upload is a chain: uploadFile compresses the image off the main thread,
 * uploads the single file, then calls uploadHead with the first result's id and url. The progress
 * dialog opened at the start of that chain is dismissed on each of its ending branches, except the
 * completion of the compression step.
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
import com.caldevia.bean.DynamicListBean
import com.caldevia.bean.UploadResultBean
import com.caldevia.ui.contract.model.PersonalDynamicMdl
import com.caldevia.ui.listener.IPersonalDynamicsView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * 个人动态页的 Presenter
 */
class PersonalDynamicsPre(val context: Context) : BasePresent<IPersonalDynamicsView>() {

    /**
     * Every call goes through ?., so if this were null no model call would run and addRequest
     * would receive null.
     */
    private var mModel: PersonalDynamicMdl? = PersonalDynamicMdl()

    /**
     * In the code shown, only the compression subscription started in uploadFile is added here, so
     * that onDestory can cancel it.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * 获取动态列表
     * @param pageNum
     * @param pageSize
     * @param momentsUserId
     * @param setHeadData 是否同时设置头部数据
     */
    fun getUserMomentsList(pageNum: Int, pageSize: Int, momentsUserId: Int, setHeadData: Boolean) {
        // When offline, no request is built; the refresh state is stopped so the list does not
        // stay in its loading state, and a network-error toast is shown.
        if (Utils.isConnect(context)) {
            var paramsMap = HashMap<String, Any>()
            paramsMap.put("pageNum", pageNum)
            paramsMap.put("pageSize", pageSize)
            paramsMap.put("momentsUserId", momentsUserId)
            // The progress dialog is handed to the model for this request, and a failure also
            // stops the refresh state before showing the message.
            addRequest(mModel?.getUserMomentsList(paramsMap, v.progressDialog, object : SimpleCallback<DynamicListBean>() {
                override fun onFailed(message: String?, response: FailedResponse?) {
                    v.stopReflushState()
                    ToastUtils.toastShort(message)
                }

                override fun onSuccess(message: String?, data: DynamicListBean?) {
                    // Null data only stops the refresh state, so the list and header stay as they
                    // were.
                    if (data != null) {
                        // The header is filled from the same response only when the caller asks
                        // for it, so a call with false updates just the list.
                        if (setHeadData) {
                            v.setHeadData(data)
                        }
                        v.setDataList(data.list)
                    } else {
                        v.stopReflushState()
                    }
                }
            }))

        } else {
            v.stopReflushState()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 请求提醒
     *
     * @param snsUserId 需要提醒用户id
     */
    fun remind(snsUserId: Int) {
        if (Utils.isConnect(context)) {
            val paramsMap = HashMap<String, Any>()
            paramsMap.put("snsUserId", snsUserId)
            // The type is always the fixed value "home" for reminders sent from this page.
            paramsMap.put("type", "home")
            // No dialog is passed, so the reminder runs without a progress dialog, and success
            // only calls remindSuccess.
            addRequest(mModel?.remind(mProgress = null, map = paramsMap, callback = object : SimpleCallback<Any>(){

                override fun onSuccess(message: String?, data: Any?) {
                    v.remindSuccess()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 点赞
     *
     * @param momentsId 动态id
     * @param praiseUserId 点赞人id
     */
    fun userPraise(momentsId: Int,praiseUserId: Int){
        if (Utils.isConnect(context)) {
            // Unlike the cancel call below, liking passes the progress dialog to the model.
            addRequest(mModel?.userPraise( mProgress = v.progressDialog,momentsId = momentsId,praiseUserId = praiseUserId,callback = object : SimpleCallback<String>(){
                override fun onSuccess(message: String?, data: String?) {
                    // The momentsId captured from the call tells the view which item to update,
                    // since the response data is ignored.
                    v.refreshPraiseSuccessData(momentsId)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 取消点赞
     *
     * @param momentsId 动态id
     * @param praiseUserId 点赞人id
     */
    fun userCancelPraise(momentsId: Int,praiseUserId: Int){
        if (Utils.isConnect(context)) {
            addRequest(mModel?.userCancelPraise(mProgress = null, momentsId = momentsId,praiseUserId = praiseUserId,callback = object : SimpleCallback<String>(){
                override fun onSuccess(message: String?, data: String?) {
                    v.refreshCancelPraiseSuccessData(momentsId)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 删除动态
     *
     * @param momentsId 动态id
     */
    fun removeDynamic(momentsId: Int){
        if (Utils.isConnect(context)) {
            addRequest(mModel?.removeDynamic(mProgress = null, momentsId = momentsId,callback = object : SimpleCallback<String>(){
                override fun onSuccess(message: String?, data: String?) {
                    // After a deletion the whole list is refreshed instead of removing the item
                    // locally.
                    v.onRefresh()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 添加评论
     *
     * @param momentsUserId 当前用户id
     * @param userMomentsId 当前评论动态id
     * @param momentsDiscuss 评论内容
     * @param position 评论对应的动态在list里的位置
     */
    fun addDiscuss(momentsUserId: Int,userMomentsId: Int,momentsDiscuss: String,position: Int){
        if (Utils.isConnect(context)) {
            // Unlike the other actions, this method has no offline branch, so nothing is shown
            // when there is no connection.
            addRequest(mModel?.addDiscuss(mProgress = v.progressDialog,momentsUserId = momentsUserId,userMomentsId = userMomentsId,momentsDiscuss = momentsDiscuss,callback = object : SimpleCallback<String>(){
                override fun onSuccess(message: String?, data: String?) {
                    // The comment text and list position captured from the call let the view
                    // append the comment to that item without reloading the list.
                    v.notifyCommentList(content = momentsDiscuss,position = position)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        }
    }

    /**
     * 压缩并上传图片，成功后设置为主页背景
     *
     * @param path 本地图片路径
     */
    fun uploadFile(path: String) {
        if (Utils.isConnect(context)) {
            // The dialog is shown before compression starts and is not passed to the model, so it
            // stays up through both the upload and the uploadHead step.
            v.progressDialog.show()
            // The map result is the path of the compressed file; subscribeOn puts compression on
            // the io scheduler, and observeOn delivers onNext on the main thread.
            Observable.just(path).map { BitmapUtils.compressImage(it) }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<String> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Adding the subscription here lets onDestory cancel a compression
                            // that is still running.
                            compositeDisposable?.add(d)
                        }

                        override fun onNext(t: String) {
                            val localPathList = ArrayList<File>()
                            val create = File(t)
                            localPathList.add(create)
                            // No dialog is passed (the one shown above stays up), and the list
                            // holds exactly one file.
                            addRequest(mModel?.uploadFile(mProgress = null, files = localPathList, callback = object : SimpleCallback<List<UploadResultBean>>() {
                                override fun onSuccess(message: String?, data: List<UploadResultBean>?) {
                                    if (data != null) {
                                        // Only the first upload result is used: its id is sent to
                                        // uploadHead and its url is shown after that call
                                        // succeeds.
                                        uploadHead(data[0].id, data[0].url)
                                    } else {
                                        v.progressDialog.dismiss()
                                    }
                                }

                                override fun onFailed(message: String?, response: FailedResponse?) {
                                    v.progressDialog.dismiss()
                                    ToastUtils.toastShort(message)
                                }

                            }))
                        }

                        override fun onError(e: Throwable) {
                            // A compression error only closes the dialog, without a toast.
                            v.progressDialog.dismiss()
                        }

                    })


        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * Second step of the upload: it sets the uploaded file id as the home photo, and the url is
     * passed to the view only after success.
     */
    fun uploadHead(fileId: Int, url: String) {
        addRequest(mModel?.uploadHomePhoto(fileId = fileId, callback = object : SimpleCallback<Boolean>() {
            override fun onSuccess(message: String?, data: Boolean?) {
                // The dialog opened by uploadFile is dismissed here on both outcomes.
                v.progressDialog.dismiss()
                v.upLoadHeadBg(url)
            }

            override fun onFailed(message: String?, response: FailedResponse?) {
                ToastUtils.toastShort(message)
                v.progressDialog.dismiss()
            }

        }))
    }

    override fun onDestory() {
        super.onDestory()
        // Dispose is skipped when the container is already disposed.
        if (!compositeDisposable?.isDisposed!!) {
            compositeDisposable?.dispose()
        }
    }
}
