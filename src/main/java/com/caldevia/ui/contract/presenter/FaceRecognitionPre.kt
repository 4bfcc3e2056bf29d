/*
 * Uploads a face image for identity checks from FaceRecognitionActivity through
 * FaceRecognitionMdl. faceRecognition and identityFace build the same base map (source, version,
 * plus device and session fields read from SPF), wrap the single image path in a file list, and
 * report through v.showFaceRecognitionSuccess or v.showFaceRecognitionFail. faceRecognition also
 * sends the name and ID card number and, on success, stores sex and user name in SPF. With no
 * connection, each method shows a network-error toast and sends nothing.
 */
package com.caldevia.ui.contract.presenter

import android.app.Activity

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.UserInfo
import com.caldevia.ui.activity.FaceRecognitionActivity
import com.caldevia.ui.contract.model.FaceRecognitionMdl

import java.io.File

class FaceRecognitionPre(val context: Activity) :
    BasePresent<FaceRecognitionActivity>() {
    private var model: FaceRecognitionMdl? = FaceRecognitionMdl()

    /**
     * 身份识别
     */
    fun faceRecognition(
        userName: String,
        userIdCard: String,
        path: String
    ) {
        if (Utils.isConnect(context)) {
            // The map goes to the model together with the file list; the optional keys below are
            // added only when SPF holds a non-empty value, so missing values are left out rather
            // than sent as null or empty.
            val map = HashMap<String, Any>()
            map["idCard"] = userIdCard
            map["userName"] = userName
            map["source"] = "ANDROID"
            map["version"] = Config.VERSION_CODE
            if (EmptyUtils.isNotEmpty(SPF.getKeyDeviceImei())) {
                map["imei"] = SPF.getKeyDeviceImei()!!
            }
            if (EmptyUtils.isNotEmpty(SPF.getKeyAndroidId())) {
                map["oaid"] = SPF.getKeyAndroidId()!!
            }
            if (EmptyUtils.isNotEmpty(SPF.getKeySession())) {
                map["sessionKey"] = SPF.getKeySession()!!
            }
            // A stored user ID of 0 counts as no user, so userId is left out in that case;
            // identityFace follows the same rule.
            if (SPF.getKeyUserId() != 0) {
                map["userId"] = SPF.getKeyUserId()
            }
            val file: MutableList<File> = ArrayList()
            // The list always holds exactly this one File built from path.
            file.add(File(path))
            addRequest(
                model?.faceRecognition(
                    v.progressDialog,
                    file,
                    map,
                    object : SimpleCallback<UserInfo>() {
                        override fun onSuccess(code: String?, userInfo: UserInfo?) {
                            // Sex is saved only when both the response and its sex are non-null,
                            // while the user name passed in by the caller is saved on every
                            // success.
                            if (userInfo != null && userInfo.sex != null) SPF.setKeySex(
                                userInfo.sex!!
                            )
                            SPF.setKeyUserName(userName)
                            v.showFaceRecognitionSuccess()
                        }

                        override fun onFailed(code: String?, failedResponse: FailedResponse?) {
                            // For failCode 200003, code is inserted into a message saying the ID
                            // card is already registered to a phone whose number ends in that
                            // value; every other failure shows code as it is.
                            if (failedResponse != null && 200003 == failedResponse.failCode) {
                                v.showFaceRecognitionFail("该身份证已被手机尾号" + code + "注册")
                            } else {
                                v.showFaceRecognitionFail(code!!)
                            }
                        }
                    })
            )
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 识别身份
     */
    fun identityFace(path: String) {
        if (Utils.isConnect(context)) {
            val map = HashMap<String, Any>()
            map["source"] = "ANDROID"
            map["version"] = Config.VERSION_CODE
            if (EmptyUtils.isNotEmpty(SPF.getKeyDeviceImei())) {
                map["imei"] = SPF.getKeyDeviceImei()!!
            }
            if (EmptyUtils.isNotEmpty(SPF.getKeyAndroidId())) {
                map["oaid"] = SPF.getKeyAndroidId()!!
            }
            if (EmptyUtils.isNotEmpty(SPF.getKeySession())) {
                map["sessionKey"] = SPF.getKeySession()!!
            }
            if (SPF.getKeyUserId() != 0) {
                map["userId"] = SPF.getKeyUserId()
            }
            val file: MutableList<File> = ArrayList()
            file.add(File(path))
            addRequest(
                model?.identityFace(
                    v.progressDialog,
                    file,
                    map,
                    object : SimpleCallback<Any>() {
                        // The response body is not read; any success goes straight to the success
                        // view, and SPF is not updated here.
                        override fun onSuccess(code: String?, msg: Any?) {
                            v.showFaceRecognitionSuccess()
                        }

                        override fun onFailed(code: String?, failedResponse: FailedResponse?) {
                            v.showFaceRecognitionFail(code!!)
                        }
                    })
            )
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

}
