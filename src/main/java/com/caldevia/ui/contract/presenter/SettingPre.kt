/*
 * Backs the settings screen with two server calls through SettingMdl: a version-upgrade check and
 * a share-info fetch. Each result goes to a SettingActivity method. The upgrade check first checks
 * connectivity. The share-info fetch does not, and it ignores failures silently.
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
import com.caldevia.bean.ShareInfoBean
import com.caldevia.bean.VersionUpgradeBean
import com.caldevia.ui.activity.SettingActivity
import com.caldevia.ui.contract.model.SettingMdl

class SettingPre(val context: Context) : BasePresent<SettingActivity>() {
    private var model: SettingMdl? = SettingMdl()

    /**
     * 获取版本更新
     */
    fun getVersionUpgrade() {
        if (Utils.isConnect(context)) {
            addRequest(
                model?.getVersionUpgrade(v.getProgressDialog(), object :
                    SimpleCallback<VersionUpgradeBean>() {
                    override fun onSuccess(message: String?, s: VersionUpgradeBean?) {
                        // forcedUpdate 0 opens an optional upgrade dialog and 1 opens a forced
                        // one. A value of 2 or a null body calls initDialog. Any other value, such
                        // as 3, shows nothing.
                        if (s != null && s.forcedUpdate != 2) {
                            if (s.forcedUpdate == 0) {
                                //不强制更新
                                v.initVersionUpgradeDialog(s.note, s.vsUrl, false)
                            } else if (1 == s.forcedUpdate) {
                                //强制更新
                                v.initVersionUpgradeDialog(s.note, s.vsUrl, true)
                            }
                        } else {
                            v.initDialog()
                        }
                    }

                    override fun onFailed(message: String?, response: FailedResponse?) {
                        ToastUtils.toastShort(message)
                    }
                })
            )
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
    /**
     * A null body and any failure are both ignored, so the screen changes only when share info
     * arrives.
     */
    fun getShareInfo(){
        addRequest(
            model?.getShareInfo(v.getProgressDialog(), object : SimpleCallback<ShareInfoBean>() {
                override fun onSuccess(message: String?, s: ShareInfoBean?) {
                    if(s!=null){
                        v.showShareInfo(s)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {

                }
            }))
    }
}
