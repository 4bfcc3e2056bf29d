/*
 * Runs a timed face check on a round camera preview. The first layout pass squares the texture
 * view and starts CameraHelper. When the camera opens, the preview is sized to the camera's aspect
 * ratio, wrapped in a round frame if needed and overlaid with a round border, and a photo is taken
 * 5 seconds later. The photo path goes to the presenter, and the outcome is routed by the
 * "fromActivity" extra: a result is returned to the caller, or another screen is opened. The
 * shared Handler holds the pending capture and is cleared on pause, back and destroy.
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.dialog.CustomSuccessDialog
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.event.IdentityVerificationPassedEvent
import com.caldevia.ui.contract.presenter.FaceRecognitionPre
import com.caldevia.ui.widget.face.CameraHelper
import com.caldevia.ui.widget.face.CameraListener
import com.caldevia.ui.widget.face.IFaceRecognitionListener
import com.caldevia.ui.widget.face.RoundBorderView
import com.caldevia.ui.widget.face.RoundFrameLayout
import com.caldevia.ui.widget.face.RoundTextureView
import org.greenrobot.eventbus.EventBus

/**
 * 人脸识别页面
 */
class FaceRecognitionActivity : BaseActivity<FaceRecognitionPre>(), ViewTreeObserver.OnGlobalLayoutListener, CameraListener, IFaceRecognitionListener {
    override fun newP(): BasePresent<*> {
        return FaceRecognitionPre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("身份核验")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_face_recognition
    }

    /**
     * Camera id handed to the builder's specificCameraId.
     */
    private val CAMERA_ID: Int = 1

    /**
     * 预览显示的view
     */
    private lateinit var previewView: RoundTextureView
    /**
     * Created on the first onCameraOpened; once it is non-null, later opens skip the layout work
     * and only schedule another photo.
     */
    var roundBorderView: RoundBorderView? = null
    /**
     * Set only when the computed preview height differs from the square side; it then wraps the
     * preview and is clipped round instead of it.
     */
    var insertFrameLayout: RoundFrameLayout? = null

    /**
     * 相机预览显示的控制类
     */
    var cameraHelper: CameraHelper? = null
    /**
     * Taken from the opened camera; its width and height give the aspect ratio used to size the
     * preview.
     */
    var previewSize: Camera.Size? = null

    /**
     * 延时拍照用的Handler
     */
    var hander = Handler()
    /**
     * "IdentityVerificationActivity" means a result is returned to the caller; any other value,
     * including null, opens another screen.
     */
    private var fromActivity: String? = null
    /**
     * When this and userIdCard are both non-empty, the photo is checked against them; otherwise it
     * goes to identityFace alone.
     */
    private var userName: String? = ""
    private var userIdCard: String? = ""

    override fun init(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Locks the current orientation, since the display rotation is read only once, when the
        // camera is built.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        fromActivity = intent.getStringExtra("fromActivity")
        userName = intent.getStringExtra("userName")
        userIdCard = intent.getStringExtra("userIdCard")
        initView()
    }

    /**
     * 初始化布局
     */
    fun initView() {
        previewView = findViewById<RoundTextureView>(R.id.textureView)!!
        // Camera setup waits for the first layout because the view has no size before it.
        previewView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * 初始化相机参数
     */
    private fun initCamera() {
        // previewViewSize uses the layout params made square in onGlobalLayout.
        cameraHelper = CameraHelper.Builder()
                .cameraListener(this)
                .specificCameraId(CAMERA_ID)
                .previewOn(previewView)
                .previewViewSize(Point(previewView.layoutParams.width, previewView.layoutParams.height))
                .rotation(windowManager.defaultDisplay.rotation)
                .faceRecognitionListener(this)
                .build()
        // onResume also calls start, but cameraHelper is still null before the first layout, so
        // that first call does nothing.
        cameraHelper?.start()
    }

    override fun onGlobalLayout() {
        // Removed first so this runs once; setting layoutParams below triggers another layout
        // pass.
        previewView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val previewLayoutParams = previewView.layoutParams
        // A 1080x1500 view gives sideLength 1080, so the view becomes 1080x1080.
        val sideLength = Math.min(previewView.width, previewView.height)
        Ld.i("dms", "sideLength==" + sideLength)
        previewLayoutParams.width = sideLength
        previewLayoutParams.height = sideLength
        previewView.layoutParams = previewLayoutParams
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            previewView.turnRound()
        }
        initCamera()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the camera stopped in onPause.
        cameraHelper?.start()
    }

    override fun onPause() {
        // Pending captures are dropped before the camera stops, so takePhoto is not called on a
        // stopped camera.
        hander.removeCallbacksAndMessages(null)
        cameraHelper?.stop()
        super.onPause()
    }

    override fun onCameraOpened(camera: Camera?, cameraId: Int, displayOrientation: Int, isMirror: Boolean) {
        previewSize = camera!!.parameters.previewSize
        Log.i("dms", "onCameraOpened:  previewSize = ${previewSize?.width}x${previewSize?.height}")
        // View changes are posted to the UI thread.
        runOnUiThread(object : Runnable {
            override fun run() {
                // Reopening, for example after a resume, keeps the existing round layout and only
                // schedules a new capture 5 s out.
                if (roundBorderView != null) {
                    hander.postDelayed({ cameraHelper?.takePhoto() }, 5000)
                    return
                }
                val layoutParams = previewView.layoutParams as FrameLayout.LayoutParams
                val finalWidth: Int
                val finalHeight: Int
                finalWidth = layoutParams.width
                // For a 1280x720 preview and width 1080, orientation 0 gives 1080*720/1280 = 607,
                // while 90 gives 1080*1280/720 = 1920.
                if (displayOrientation % 180 == 0) {
                    finalHeight = layoutParams.width * previewSize!!.height / previewSize!!.width
                } else {
                    finalHeight = layoutParams.width * previewSize!!.width / previewSize!!.height
                }
                // When the height already equals the square side, the preview is rounded directly
                // without a wrapper.
                if (finalHeight != layoutParams.height) {
                    // 插入圆形父布局包裹预览view
                    insertFrameLayout = RoundFrameLayout(this@FaceRecognitionActivity)
                    // 父布局取预览宽高的较小值作为边长，用于圆形裁切
                    val edge = Math.min(finalWidth, finalHeight)
                    val roundLayoutParams = FrameLayout.LayoutParams(edge, edge)
                    roundLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    roundLayoutParams.setMargins(0, DensityUtil.dip2px(128.0f), 0, 0)//人脸识别框距离顶部的距离
                    insertFrameLayout!!.layoutParams = roundLayoutParams
                    val parentLayout = previewView.parent as FrameLayout
                    // The preview is detached before the wrapper takes its place and adopts it,
                    // because a view can have only one parent.
                    parentLayout.removeView(previewView)
                    parentLayout.addView(insertFrameLayout)
                    insertFrameLayout!!.addView(previewView)

                    // 预览布局居中
                    val previewLayoutParams = FrameLayout.LayoutParams(finalWidth, finalHeight)
                    if (displayOrientation % 180 == 0) {
                        // For 1080x607, leftMargin = (607-1080)/2 = -236 with integer division,
                        // which offsets the preview horizontally inside the 607 square.
                        previewLayoutParams.leftMargin = (finalHeight - finalWidth)  / 2
                    } else {
                        // For 1080x1920, topMargin = -(1920-1080)/2 = -420, which moves the tall
                        // preview up so its middle fills the 1080 square.
                        previewLayoutParams.topMargin = -(finalHeight - finalWidth)   / 2
                    }
                    previewView.layoutParams = previewLayoutParams
                }
                val borderLayoutParams: ViewGroup.LayoutParams
                val borderView: View
                // The border covers the wrapper when there is one and the preview otherwise, and
                // it uses the same params and parent.
                if (insertFrameLayout != null) {
                    borderView = insertFrameLayout!!
                } else {
                    borderView = previewView
                }
                roundBorderView = RoundBorderView(this@FaceRecognitionActivity)
                borderLayoutParams = borderView.layoutParams
                (borderView.parent as FrameLayout).addView(roundBorderView, borderLayoutParams)
                if (insertFrameLayout != null) {
                    insertFrameLayout!!.setRadius(Math.min(previewView.width, previewView.height) / 2)
                    insertFrameLayout!!.turnRound()
                } else {
                    previewView.setRadius(Math.min(previewView.width, previewView.height) / 2)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        previewView.turnRound()
                    }
                }
                roundBorderView?.setRadius(Math.min(previewView.width, previewView.height) / 2)
                roundBorderView?.turnRound()

                //预览5秒后拍照进行比对
                hander.postDelayed(object : Runnable {
                    override fun run() {
                        Ld.i("dms", "执行了获取拍照的方法")
                        cameraHelper?.takePhoto()
                    }
                }, 5000)
            }
        })
    }

    override fun onPreview(data: ByteArray?, camera: Camera?) {
    }

    override fun onCameraClosed() {
    }

    override fun onCameraError(e: Exception?) {
        e?.printStackTrace()
        // A camera error is routed as a recognition failure.
        runOnUiThread { onFaceRecognitionFail("相机打开失败") }
    }

    override fun onCameraConfigurationChanged(cameraID: Int, displayOrientation: Int) {
    }


    override fun onFaceRecognitionStart() {
        // Status text shown while the check runs.
        findViewById<TextView>(R.id.tvTopTips)!!.text = "核验中…"
    }

    override fun onFaceRecognitionSuccess(path: String) {
        if (EmptyUtils.isNotEmpty(userName) && EmptyUtils.isNotEmpty(userIdCard)) {
            //有userName和userIdCard时直接进行身份验证
            p.faceRecognition(userName!!, userIdCard!!, path)
        } else {
            // 直接执行身份证识别
            p.identityFace(path)
        }
    }

    override fun onFaceRecognitionFail(failMessage: String) {
        if ("IdentityVerificationActivity" == fromActivity) {
            val intent = Intent()
            intent.putExtra("result", "fail")
            intent.putExtra("failMessage", failMessage)
            // RESULT_OK is used for both outcomes; the caller tells them apart by the "result"
            // extra, here "fail" with a "failMessage".
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            val intent = Intent(this@FaceRecognitionActivity, IdentityVerificationStartActivity::class.java)
            // The message is passed under "failResult", and this screen closes.
            intent.putExtra("failResult", failMessage)
            startActivity(intent)
            finish()
        }
    }

    private var dialog: CustomSuccessDialog? = null

    //验证成功dialog
    fun showFaceRecognitionSuccess() {
        dialog = CustomSuccessDialog(this)
        dialog?.setContent("身份核验通过")
        dialog?.setOnDismissListener {
            if ("IdentityVerificationActivity" == fromActivity) {
                EventBus.getDefault().post(IdentityVerificationPassedEvent())
                val intent = Intent()
                intent.putExtra("result", "success")
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val intent = Intent(this@FaceRecognitionActivity, InformationEssentialActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
        dialog?.show()
    }


    /**
     * 处理核验失败
     *
     * @param failMessage  失败的原因
     */
    fun showFaceRecognitionFail(failMessage: String) {
        // Delegates to onFaceRecognitionFail, so it uses the same routing.
        onFaceRecognitionFail(failMessage)
    }

    fun back() {
        // Cancels the pending capture before finishing; the camera is stopped and released in
        // onPause and onDestroy.
        hander.removeCallbacksAndMessages(null)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so only back() handles it.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                back()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        // Releases the camera and clears pending captures before the base teardown.
        cameraHelper?.release()
        hander.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
