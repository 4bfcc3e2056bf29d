/*
 * Presents one user's profile page and its actions: loading the profile, liking and unliking the
 * user, blocking, and managing album photos. Each network call first checks connectivity where the
 * code does so, builds its request through PersonalIntroductionMdl, and passes the result to
 * addRequest. Callbacks then report back through methods such as showPersonalInfo or
 * refreshHomePage. Photo upload is a chain: images are compressed off the main thread, uploaded,
 * and the returned file ids are registered with uploadAlbum. One progress dialog stays open across
 * that whole chain.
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
import com.caldevia.bean.PersonalDetailInfo
import com.caldevia.bean.UploadResultBean
import com.caldevia.bean.UserInfo
import com.caldevia.ui.activity.PersonalIntroductionActivity
import com.caldevia.ui.contract.model.PersonalIntroductionMdl

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class PersonalIntroductionPre(val context: Context) : BasePresent<PersonalIntroductionActivity>() {

    /**
     * Every request goes through this model; because it is nullable, each call site uses a safe
     * call.
     */
    private var mModel: PersonalIntroductionMdl? = PersonalIntroductionMdl()
    /**
     * Holds only the subscription from the compression step in uploadFile, so onDestory can cancel
     * it; the network requests are passed to addRequest instead.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * 获取个人资料
     */
    fun getPersonalHomeInfo(targetUserId: Int) {
        // When offline, no request is built; only the network-error toast is shown.
        if (Utils.isConnect(context)) {
            val maps: HashMap<String, Any> = hashMapOf()
            maps["targetUserId"] = targetUserId
            addRequest(mModel?.getPersonalHomeInfo(v.progressDialog, maps, object : SimpleCallback<PersonalDetailInfo>() {
                override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }

                // A null profile is ignored, so showPersonalInfo only ever receives a non-null
                // object.
                override fun onSuccess(message: String?, personalDetailInfo: PersonalDetailInfo?) {
                    personalDetailInfo?.let {
                        v.showPersonalInfo(it)
                    }
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 配对
     */
    fun loveChoose(loveUser: UserInfo) {
        if (Utils.isConnect(context)) {
            addRequest(mModel?.loveChoose(v.progressDialog, loveUser.userId, object : SimpleCallback<Int>() {
                override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }

                // The home page is refreshed on every success; the pair dialog appears only when
                // the returned flag equals 1, and null or any other value just refreshes.
                override fun onSuccess(message: String?, isMatch: Int?) {
                    v.refreshHomePage()
                    isMatch?.let {
                        if (it == 1) {
                            //配对成功
                            v.showPairSuccessDialog(loveUser)
                        }
                    }
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 取消精配
     */
    fun cancelLoveChoose(loveUserId: Int) {
        if (Utils.isConnect(context)) {
            addRequest(mModel?.cancelLoveChoose(v.progressDialog, loveUserId, object : SimpleCallback<String>() {
                override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }

                override fun onSuccess(message: String?, t: String?) {
                    v.refreshHomePage()
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 上传文件
     */
    fun uploadFile(paths: MutableList<String>) {
        // Unlike loveChoose, an empty path list while online does nothing at all, with no toast
        // and no dialog.
        if (Utils.isConnect(context)) {
            if (paths.isNotEmpty()) {
                // The dialog is shown here by hand because the upload and uploadAlbum calls pass
                // no dialog. It must be dismissed on every way the chain can end: a compression
                // error, an upload failure, a null result, or either outcome of uploadAlbum.
                v.progressDialog.show()
                // fromArray with a single list emits that whole list once, so the flatMap lambda
                // receives all paths together. It compresses them one by one into a single
                // List<File>; for example, three paths give one emission of three files.
                Observable.fromArray(paths).flatMap { path ->
                    ObservableSource<List<File>> { observer ->
                        val list = mutableListOf<File>()
                        for (t in path) {
                            list.add(File(BitmapUtils.compressImage(t)))
                        }
                        observer.onNext(list)
                    }
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<List<File>> {
                            override fun onSubscribe(d: Disposable) {
                                compositeDisposable?.add(d)
                            }

                            override fun onNext(b: List<File>) {
                                addRequest(mModel?.uploadFile(null, b, object : SimpleCallback<List<UploadResultBean>>() {
                                    override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                                        v.progressDialog.dismiss()
                                        ToastUtils.toastShort(message)
                                    }

                                    override fun onSuccess(message: String?, t: List<UploadResultBean>?) {
                                        t?.let { resultBeans ->
                                            val fileIds = Array(resultBeans.size) {
                                                resultBeans[it].id
                                            }
                                            val stringIds = Utils.getConcatenatedString(fileIds, ",")
                                            uploadAlbum(stringIds)
                                        } ?: v.progressDialog.dismiss()
                                    }
                                }))
                            }

                            override fun onError(e: Throwable) {
                                v.progressDialog.dismiss()
                            }

                            override fun onComplete() {
                            }
                        })
            }
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 上传相册
     * @param picIds(附件id(以逗号分隔))
     */
    fun uploadAlbum(picIds: String) {
        // Neither connectivity nor the dialog is handled here. The dialog opened by uploadFile is
        // closed in both callbacks, but a failure shows no toast.
        addRequest(mModel?.uploadAlbum(picIds, object : SimpleCallback<Boolean>() {
            override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                v.progressDialog.dismiss()
            }

            override fun onSuccess(message: String?, t: Boolean?) {
                v.progressDialog.dismiss()
                v.refreshHomePage()
            }
        }))
    }

    /**
     * 删除相册
     */
    fun deleteAlbumPic(fileId: Int) {
        // There is no connectivity check; a success only refreshes the page and ignores the
        // Boolean result.
        addRequest(mModel?.deleteAlbumPic(v.progressDialog, fileId, object : SimpleCallback<Boolean>() {
            override fun onSuccess(message: String?, t: Boolean?) {
                v.refreshHomePage()
            }

            override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        }))
    }

    /**
     * 拉黑
     * @param blackUserId ：拉黑密友的id
     */
    fun setBlack(blackUserId: Int) {
        val map: HashMap<String, Any> = hashMapOf()
        map["blackUserId"] = blackUserId
        // Runs with no connectivity check and a null dialog; on success it shows a fixed toast,
        // then calls pullBlackSuccess.
        addRequest(mModel?.setBlack(null, map, object : SimpleCallback<String>() {
            override fun onSuccess(message: String?, t: String?) {
                ToastUtils.toastShort("拉黑成功")
                v.pullBlackSuccess()
            }

            override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        }))
    }

    override fun onDestory() {
        super.onDestory()
        // Runs after the base cleanup and cancels an unfinished compression, so its onNext cannot
        // start an upload after destruction.
        if (compositeDisposable?.isDisposed == false)
            compositeDisposable?.dispose()
    }


}
