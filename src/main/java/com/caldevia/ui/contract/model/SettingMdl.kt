/*
 * Holds settings-screen calls that need no parameters; each posts a fresh empty HashMap through
 * the inherited postBody. One goes to version/getVersion for a VersionUpgradeBean, the same path
 * RecommendFragmentMdl uses, and the other to system/share for a ShareInfoBean.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.ShareInfoBean
import com.caldevia.bean.VersionUpgradeBean

class SettingMdl: BaseApi() {

    fun getVersionUpgrade(mProgress: Dialog, callback: SimpleCallback<VersionUpgradeBean>):NetRequest = postBody(mProgress, "version/getVersion", HashMap<String, Any>(), callback)

    fun getShareInfo(mProgress: Dialog, callback: SimpleCallback<ShareInfoBean>):NetRequest = postBody(mProgress, "system/share", HashMap<String, Any>(), callback)
}
