/*
 * Blocks a user from PullBlackDialog: it sends the blackUserId through PullBlackDialogMdl, closes
 * the dialog on success, and toasts the server message on failure.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.ui.contract.model.PullBlackDialogMdl
import com.caldevia.ui.dialog.PullBlackDialog

class PullBlackDialogPre : BasePresent<PullBlackDialog>() {

    private var model: PullBlackDialogMdl? = PullBlackDialogMdl()
    /**
     * 拉黑
     * @param blackUserId ：拉黑密友的id
     */
    fun setBlack(blackUserId: Int) {
        val map: HashMap<String, Any> = hashMapOf()
        map["blackUserId"] = blackUserId
        // There is no connectivity check and no progress dialog. The dialog is dismissed before
        // the success toast, and a failure leaves it open so the user can retry.
        addRequest(model?.setBlack(null, map, object : SimpleCallback<String>() {
            override fun onSuccess(message: String?, t: String?) {
                v.dismiss()
                ToastUtils.toastShort("拉黑成功")
            }

            override fun onFailed(message: String?, failedResponse: FailedResponse?) {
                ToastUtils.toastShort(message)
            }
        }))
    }
}
