/*
 * Presents the recommend screen. Each network method first checks connectivity, then sends a
 * request through RecommendFragmentMdl, registers it with addRequest and, on success, pushes the
 * result into the RecommendFragment view obtained from getV(). getRecommendList can chain
 * getVersionUpgrade after its response, so the soul-soother dialog and the upgrade dialog are
 * requested one after the other rather than at once. List and upgrade failures show a toast, while
 * ad, banner and location failures stay silent. showADDialog needs the constructor context to be
 * an Activity.
 */
package com.caldevia.ui.contract.presenter

import android.app.Activity
import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.AdBean
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.bean.RecommendListBean
import com.caldevia.bean.VersionUpgradeBean
import com.caldevia.ui.contract.model.RecommendFragmentMdl
import com.caldevia.ui.dialog.AdDialog
import com.caldevia.ui.fragment.RecommendFragment
import com.caldevia.util.IntentHelper

class RecommendFragmentPre(val context: Context?) : BasePresent<RecommendFragment>() {
    /**
     * Opens the chat screen with the id, IM name, nickname and avatar from userinfo, and does
     * nothing while userinfo is null.
     */
    fun chat(){
        if(userinfo!=null){
            IntentHelper.intentChat(context,userinfo?.userId,userinfo?.imUserName,userinfo?.nickName,userinfo?.avatarUrl)
        }

    }

    private val mModel: RecommendFragmentMdl? = RecommendFragmentMdl()
    private var userinfo:RecommendInfoBaan?=null

    /**
     * 获取版本升级信息
     */
    fun getVersionUpgrade() {
        if (Utils.isConnect(context)) {
            // Passes the view's progress dialog so loading is shown while the upgrade request
            // runs.
            addRequest(mModel?.getVersionUpgrade(getV().progressDialog, object : SimpleCallback<VersionUpgradeBean>() {
                override fun onSuccess(message: String?, versionUpgradeBean: VersionUpgradeBean?) {
                    if (versionUpgradeBean != null) {
                        // forcedUpdate picks the prompt: 2 shows nothing, 0 shows a dialog the
                        // user may dismiss (false), and 1 shows a forced one (true). Any other
                        // value, or a null bean, also shows nothing.
                        if (versionUpgradeBean.forcedUpdate == 2) {
                            //不弹出升级提示

                        } else if (versionUpgradeBean.forcedUpdate == 0) {
                            //不强制升级，让用户选择
                            getV().initVersionUpgradeDialog(versionUpgradeBean.note, versionUpgradeBean.vsUrl, false)
                        } else if (1 == versionUpgradeBean.forcedUpdate) {
                            //强制提示更新
                            getV().initVersionUpgradeDialog(versionUpgradeBean.note, versionUpgradeBean.vsUrl, true)
                        }
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else {
            // Offline, no request is made and only a toast is shown.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error));
        }
    }

    /**
     * When isRunSoulSoother is true, this also shows the soul-soother dialog from the result and
     * then starts the upgrade check, on success and on failure alike.
     */
    fun getRecommendList(isRunSoulSoother: Boolean) {
        if (Utils.isConnect(context)!!) {
            val map:HashMap<String, Any> = HashMap<String, Any>()
            // Requests the list of type "new".
            map.put("type", "new")
            addRequest(mModel?.getRecommendList(getV().progressDialog, map, object : SimpleCallback<RecommendListBean>() {
                override fun onSuccess(message: String?, recommendListBean: RecommendListBean?) {
                    if (recommendListBean != null) {
                        // A recommendFlg of 1 shows the animation, and any other value shows the
                        // list.
                        if (recommendListBean.recommendFlg == 1) {
                            getV().showAnimation()
                        } else {
                            getV().showRecommentList()
                        }
                        if (isRunSoulSoother ){
                            getV().initSoulSootherDialog(recommendListBean.xljtRecommend)
                        }
                    }

                    // This sits outside the null check, so a null response still leads to the
                    // upgrade check. The upgrade request starts only after the list response, so
                    // its dialog follows the soul-soother one.
                    if (isRunSoulSoother) {
                        getVersionUpgrade()
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)

                    // A failed list load still triggers the upgrade check, so the check is not
                    // skipped.
                    if (isRunSoulSoother) {
                        getVersionUpgrade()
                    }
                }
            }))
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }


    fun addQuery() {
        if (Utils.isConnect(context)!!) {
            // Runs with no progress dialog and no offline toast, and failures are ignored.
            addRequest(mModel?.adQuery(null, object : SimpleCallback<AdBean>() {
                override fun onFailed(message: String?, response: FailedResponse?) {

                }

                override fun onSuccess(message: String?, result: AdBean?) {
                    if (result != null) {
                        // A dialog opens only when the ad has a non-empty image URL.
                        if (EmptyUtils.isNotEmpty(result.imgUrl)) {
                            showADDialog(result.imgUrl)
                        }
                    }

                }
            }))
        }
    }

    /**
     * 获取banner
     */
    fun getBannerAd() {
        if (Utils.isConnect(context)!!) {
            addRequest(mModel?.getBannerAd(null, object : SimpleCallback<AdBean>() {
                override fun onSuccess(message: String?, adBean: AdBean?) {
                    if (adBean != null) {
                        getV().showBanner(adBean)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {

                }
            }))
        }
    }


    /**
     * 地址上传
     */
    fun setLocation(lat: Double, lng: Double) {
        if (Utils.isConnect(context)!!) {
            // Sends the coordinates with no loading dialog. The view is told on success whatever
            // the body holds, and failures are ignored.
            addRequest(mModel?.setLocation(null, lat, lng, object : SimpleCallback<String>() {
                override fun onSuccess(message: String?, result: String?) {
                    getV().locationSuccess()
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                }
            }))
        }
    }

    fun showADDialog(url: String) {
        if (context != null) {
            // The cast throws if context is not an Activity, so this presenter must be built with
            // one for ads to show.
            val adDialog = AdDialog(context!! as Activity)
            adDialog.setImagePath(url)
            adDialog.show()
        }
    }

}
