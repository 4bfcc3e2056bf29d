/*
 * Saves a new nickname to the server through NickNameSetMdl. Once the server accepts it, the code
 * copies it into SPF local storage and the Tencent IM self profile. The IM update runs only after
 * the server call succeeds, and its outcome is only logged. When asked to, the method then closes
 * NickNameSetActivity, either opening settings through IntentHelper or setting a result first,
 * depending on the view's getNext.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context
import android.text.TextUtils

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.ui.activity.NickNameSetActivity
import com.caldevia.ui.contract.model.NickNameSetMdl
import com.caldevia.util.IntentHelper

class NickNameSetPre(val context: Context) : BasePresent<NickNameSetActivity>() {

    private var mModel: NickNameSetMdl? = NickNameSetMdl()

    fun userInfoExtSave(
        nick: String,
        isNeedFinish: Boolean) {
        // The request map holds the single key nickName.
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>().apply {
                put("nickName", nick)
            }
            addRequest(mModel?.userInfoExtSave(v.progressDialog, map, object : SimpleCallback<Boolean>() {
                override fun onSuccess(message: String?, bean: Boolean?) {
                    // The local copy is written before the IM call and does not depend on whether
                    // that call succeeds.
                    SPF.setNickName(nick)
                    val info = V2TIMUserFullInfo()
                    // An empty nick leaves the nickname unset on info, yet setSelfInfo is still
                    // called with it.
                    if (!TextUtils.isEmpty(nick)){
                        info.setNickname(nick)
                    }
                    // setSelfInfo answers through its callback, and the code below does not wait
                    // for it, so the activity can finish before IM replies.
                    V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
                        override fun onSuccess() {
                            Ld.i("dms", "modifySelfProfile success")
                        }

                        override fun onError(code: Int, desc: String) {
                            Ld.e("dms", "modifySelfProfile err code = $code, desc = $desc")
                        }
                    })
                    // With isNeedFinish false the screen stays open after saving. When true,
                    // getNext picks between launching settingIntent and calling setResult, and
                    // finish runs in both cases.
                    if (isNeedFinish) {
                        if (v.getNext())
                            IntentHelper.settingIntent(context)
                        else
                            v.setResult()
                        v.finish()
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
}
