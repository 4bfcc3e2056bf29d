/*
 * Presenter for the personal introduction fragment, typed directly on
 * PersonalIntroductionFragment. getPersonalHomeInfo checks connectivity and asks
 * PersonalIntroductionMdl for the profile of targetUserId, showing the progress dialog and passing
 * the model's return value to addRequest. A non-null result goes to showPersonalInfo, and a
 * failure or no connection shows a toast.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.PersonalDetailInfo
import com.caldevia.ui.contract.model.PersonalIntroductionMdl
import com.caldevia.ui.fragment.PersonalIntroductionFragment

import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

/**
 * 个人介绍页的 Presenter
 */
class PersonalIntroductionFragmentPre(val context: Context) : BasePresent<PersonalIntroductionFragment>() {
    private var mModel: PersonalIntroductionMdl? = PersonalIntroductionMdl()

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * 获取个人介绍信息
     *
     * @param targetUserId c端需要查看主页的用户id
     */
    fun getPersonalHomeInfo(targetUserId: Int){
        if (Utils.isConnect(context)) {
            var paramsMap = HashMap<String, Any>()
            // targetUserId is the only parameter sent; it identifies whose home page is viewed.
            paramsMap.put("targetUserId", targetUserId)
            addRequest(mModel?.getPersonalHomeInfo(mProgress = v.progressDialog , map = paramsMap,callback = object : SimpleCallback<PersonalDetailInfo>(){
                override fun onSuccess(message: String?, data: PersonalDetailInfo?) {
                    // A success with null data is ignored, with no toast and no view update.
                    if(data != null){
                        v.showPersonalInfo(data)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }

            }))

        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    override fun onDestory() {
        super.onDestory()
        // Both the null check and the isDisposed check must pass before dispose is called, so a
        // missing or already disposed container is left alone.
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
    }
}
