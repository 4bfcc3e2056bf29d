/*
 * Loads report tags for ReportConfigDialog through ReportConfigDialogMdl and passes them to the
 * dialog.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.bean.FeedbackConfigBean
import com.caldevia.ui.contract.model.ReportConfigDialogMdl
import com.caldevia.ui.dialog.ReportConfigDialog

class ReportConfigDialogPre :BasePresent<ReportConfigDialog>(){
    private val model: ReportConfigDialogMdl?=ReportConfigDialogMdl();
    /**
     * 获取举报标签
     */
    fun getReportConfig(type:String){
        // type selects which tags are fetched. The dialog's progress dialog is shown during the
        // request, the list reaches setDataList even when it is null, and a failure only shows a
        // toast.
        addRequest(model?.getReportConfig(getV().progressDialog,type,object : SimpleCallback<List<FeedbackConfigBean>>(){
            override fun onSuccess(message: String?, result: List<FeedbackConfigBean>?) {
                getV().setDataList(result)
            }
            override fun onFailed(message: String?, response: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        }))
    }
}
