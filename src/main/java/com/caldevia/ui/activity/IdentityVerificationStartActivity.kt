/*
 * Entry screen for face-recognition identity checking. init reads name, ID card and any earlier
 * failure message from the intent, and opens straight into the failure state when a message is
 * given. The main button asks for camera permission through RxPermissions and then starts
 * FaceRecognitionActivity for a result under FACEREQUESTCODE. onActivityResult moves on after
 * "success" and redraws the failure state after "fail". The exit button logs out behind the
 * progress dialog.
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.ui.listener.OnLogOutListener
import com.caldevia.util.IntentHelper
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_identity_verification_start.*

/**
 * 说明：身份核验，人脸识别入口
 */
class IdentityVerificationStartActivity : BsActivity() {
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("身份核验")
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_identity_verification_start
    }

    // Either field may be null if the extra is missing; each is forwarded only when non-empty.
    var userName: String? = ""
    var userIdCard: String? = ""
    private var failResult: String? = null
    override fun init(savedInstanceState: Bundle?) {

        userName = intent.getStringExtra("name")
        userIdCard = intent.getStringExtra("idCard")
        failResult = intent.getStringExtra("failResult")
        if (null != failResult && !TextUtils.isEmpty(failResult)) {
            faceRecognitionFail(failResult)
        }

        tvFaceButton.setOnClickListener {
            // Denying the permission shows a toast and closes the screen instead of staying on it.
            rxPermissions.request("android.permission.CAMERA").subscribe(Consumer {
                if (it) {
                    val intent = Intent(this, FaceRecognitionActivity::class.java)
                    intent.putExtra("fromActivity", "IdentityVerificationActivity")
                    if (EmptyUtils.isNotEmpty(userName)) intent.putExtra("userName", userName)
                    if (EmptyUtils.isNotEmpty(userIdCard)) intent.putExtra("userIdCard", userIdCard)
                    startActivityForResult(intent, FACEREQUESTCODE)
                } else {
                    ToastUtils.toastShort("请授权相应应用权限")
                    finish()
                }
            })

        }
        tvExit.setOnClickListener {
            // The dialog is hidden in both callbacks; on success nothing else happens here.
            progressDialog.show()
            IntentHelper.loginOut(this, object : OnLogOutListener {
                override fun onLogOutSuccess() {
                    progressDialog.hide()
                }

                override fun onLogOutFail() {
                    ToastUtils.toastShort("退出登录失败")
                    progressDialog.hide()
                }
            })
        }
    }

    // Created in a property initializer, so it is bound to this activity at construction.
    val rxPermissions = RxPermissions(this)

    // Request code that onActivityResult matches so it only reacts to the face-recognition result.
    val FACEREQUESTCODE = 8755
    // Replaces the intro image and text with the failure block, reveals the exit button and
    // relabels the main button as a retry.
    fun faceRecognitionFail(errorMessage: String?) {
        llFaceRecognitionFail.visibility = View.VISIBLE
        tvExit.visibility = View.VISIBLE
        ivFaceRecognition.visibility = View.GONE
        tvFaceInfo.visibility = View.GONE
        tvFaceRecognitionFail.text = errorMessage
        tvFaceButton.setText("再次核验")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results from other request codes, or cancelled ones, are ignored.
        if (Activity.RESULT_OK == resultCode && FACEREQUESTCODE == requestCode) {
            val result = data?.getStringExtra("result")
            if ("success" == result) {
                // With both name and ID card present the flow continues to the required-info
                // start page (then InformationEssentialActivity), otherwise to MainActivity.
                val intent = if (EmptyUtils.isNotEmpty(userName) && EmptyUtils.isNotEmpty(userIdCard)) Intent(this, PersonalInformationStartActivity::class.java) else Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            } else if ("fail" == result) {
                val failMessage = data?.getStringExtra("failMessage")
                faceRecognitionFail(failMessage)
            }
        }
    }
}
