/*
 * Loads the current user's info through MyFragmentMdl.getMyFragmentInfo and passes it to the view.
 * The request is sent only when a connection is present; failures show the server message as a
 * toast.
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
import com.caldevia.bean.UserInfo
import com.caldevia.ui.activity.BuyVipSuccessActivity
import com.caldevia.ui.contract.model.MyFragmentMdl

class BuyVipSuccessPre(val context: Context) : BasePresent<BuyVipSuccessActivity>(){

    private var mMdel: MyFragmentMdl? = MyFragmentMdl()


    fun getUserInfo(){
        if(Utils.isConnect(context)){
            addRequest(mMdel?.getMyFragmentInfo(v.progressDialog,
                    object : SimpleCallback<UserInfo>(){
                override fun onSuccess(message: String?, s: UserInfo?) {
                    // showUserInfo receives the result as it is, so it gets null when the body is
                    // empty.
                    v.showUserInfo(s)
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }

            }))
        }else{
            // Offline, no request is made and the view is not updated; only the network-error
            // toast appears.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
