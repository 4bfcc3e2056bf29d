/*
 * Fetches the VIP plan list through `PayDialogMdl` while showing the view's progress dialog, then
 * hands the result straight to `VipListView.setAdapterList`; offline or failed requests only
 * toast.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.IView
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.VipConfigBean
import com.caldevia.ui.contract.model.PayDialogMdl

/**
 * Presenter that loads the VIP plan list for the open-VIP screen and the open-VIP dialog.
 */
class OpenVipDialogPre (val context: Context) : BasePresent<OpenVipDialogPre.VipListView>() {
    /**
     * Created eagerly, so the safe call below always reaches the model.
     */
    private var mModel: PayDialogMdl? = PayDialogMdl()

    interface VipListView : IView {
        fun setAdapterList(data: List<VipConfigBean>?)
    }


    fun getVipConfigList(){
        if (Utils.isConnect(context)) {
            addRequest(mModel?.getVipConfigList(v.progressDialog, object : SimpleCallback<List<VipConfigBean>>() {
                override fun onSuccess(message: String?, bean: List<VipConfigBean>?) {
                    // A null list is passed through unchanged, so the view must handle null.
                    v.setAdapterList(bean)
                }
                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            // When offline, no request is queued and the view is not notified.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
