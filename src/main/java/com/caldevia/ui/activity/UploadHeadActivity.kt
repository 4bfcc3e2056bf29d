/*
 * Lets the user pick a new avatar from the gallery or the camera, previews it as a circle and
 * uploads it through UploadHeadPre. init reads the "isBack" and "headUrl" extras, builds the photo
 * dialog and MediaStoreCompat, shows the current head image and wires the taps. A dialog choice
 * first requests runtime permissions, then starts Matisse or the camera intent. onActivityResult
 * saves the chosen file in imagePath, which the complete button needs before calling uploadFile.
 * uploadHeadSuccess sets RESULT_OK without finishing the screen.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.ui.contract.presenter.UploadHeadPre
import com.caldevia.ui.dialog.UpLoadPhotoDialog
import com.caldevia.util.ImgLoadUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.utils.MediaStoreCompat

class UploadHeadActivity : BaseActivity<UploadHeadPre>() {
    private var dialog: UpLoadPhotoDialog? = null
    var mMediaStoreCompat: MediaStoreCompat? = null
    private var titleLayout: BaseTitleLayout? = null
    /**
     * Defaults to true when the extra is missing, in which case the close icon stays visible.
     */
    private var isBack = true
    /**
     * The two request codes must differ, because onActivityResult tells gallery results from
     * camera results only by this value.
     */
    val REQUEST_CODE_PHOTO = 18
    val REQUEST_CODE_CAPTURE = 24
    /**
     * Created once with this activity and shared by the album and camera branches of the dialog.
     */
    val rxPermissions = RxPermissions(this)
    /**
     * Stays empty until a gallery or camera result arrives, and the complete button refuses to
     * upload while it is empty.
     */
    private var imagePath = ""
    private var mHeadUrl: String? = ""

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        this.titleLayout = titleLayout
        titleLayout?.iv_title_left?.setImageResource(R.mipmap.icon_back_close)
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun newP(): BasePresent<*> {
        return UploadHeadPre(this)
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_upload_head
    }

    override fun init(savedInstanceState: Bundle?) {
        isBack = intent.getBooleanExtra("isBack", true);
        mHeadUrl = intent.getStringExtra("headUrl");
        if (isBack) {
            // titleLayout was saved in addTitle, so this only takes effect if addTitle ran before
            // init; otherwise the safe calls do nothing.
            titleLayout?.iv_title_left?.visibility = View.VISIBLE
        } else {
            titleLayout?.iv_title_left?.visibility = View.GONE
        }
        initDialog()
        // Kept in a field because onActivityResult reads the captured photo's path back from this
        // same instance.
        mMediaStoreCompat = MediaStoreCompat(this)
        ImgLoadUtil.displayCircle(findViewById<ImageView>(R.id.ivHead)!!, mHeadUrl, R.mipmap.icon_default_image)
        findViewById<ImageView>(R.id.ivHead)!!.setOnClickListener {
            dialog?.show()
        }
        findViewById<TextView>(R.id.tvComplete)!!.setOnClickListener {
            // Only a file chosen on this screen is uploaded; the headUrl passed in is just
            // displayed.
            if (EmptyUtils.isNotEmpty(imagePath)) {
                p.uploadFile(imagePath)
            } else {
                ToastUtils.toastShort("请选择要上传的图片")
            }
        }
    }

    fun uploadHeadSuccess() {
        ToastUtils.toastShort("头像上传成功")
        // The result Intent carries no extras, so the caller learns only that the upload
        // succeeded.
        val intent = Intent();
        setResult(Activity.RESULT_OK, intent);
    }

    private fun initDialog() {
        dialog = UpLoadPhotoDialog(this)
        dialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(data: Any?) {
                // The dialog is expected to pass the clicked View; ids other than album and
                // photograph do nothing.
                when ((data as View).id) {
                    // The subscriber gets one boolean that is true only when every listed
                    // permission is granted.
                    R.id.tvAlbum -> rxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).subscribe({
                        if (it) {
                            // At most one image can be chosen, and it uses the same file provider
                            // authority and "zsApp" directory as the camera branch.
                            Matisse.from(this@UploadHeadActivity)
                                .choose(MimeType.ofImage(), false)
                                .countable(true)
                                .captureStrategy(CaptureStrategy(true, "com.caldevia.fileprovider", "zsApp"))
                                .maxSelectable(1)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(GlideEngine())
                                .forResult(REQUEST_CODE_PHOTO);
                        } else {
                            ToastUtils.toastShort("请先授权相关权限")
                        }
                    })
                    // Taking a photo needs CAMERA in addition to the storage permissions the album
                    // path asks for.
                    R.id.tvPhotograph -> rxPermissions.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).subscribe {
                        if (it) {
                            // The strategy is set before dispatch so the new photo file is created
                            // under this authority, and its path is kept inside mMediaStoreCompat.
                            mMediaStoreCompat?.setCaptureStrategy(
                                CaptureStrategy(
                                    true,
                                    "com.caldevia.fileprovider",
                                    "zsApp"
                                )
                            )
                            mMediaStoreCompat?.dispatchCaptureIntent(this@UploadHeadActivity, REQUEST_CODE_CAPTURE)
                        } else {
                            ToastUtils.toastShort("请先授权相关权限")
                        }
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /*相册和拍照回调处理届面刷新*/
        if (Activity.RESULT_OK == resultCode) {
            when {
                REQUEST_CODE_PHOTO == requestCode -> {
                    val imgPathList = Matisse.obtainPathResult(data)
                    // maxSelectable(1) limits the list to one path, so the first entry is the
                    // chosen image.
                    val path = imgPathList[0]
                    imagePath = path
                    ImgLoadUtil.displayCircle(findViewById<ImageView>(R.id.ivHead)!!, path)
                }
                REQUEST_CODE_CAPTURE == requestCode -> {
                    // The path belongs to the file created by dispatchCaptureIntent. A null or
                    // empty path keeps the previous choice.
                    val path = mMediaStoreCompat?.getCurrentPhotoPath()
                    if (EmptyUtils.isNotEmpty(path)) {
                        imagePath = path!!
                        ImgLoadUtil.displayCircle(findViewById<ImageView>(R.id.ivHead)!!, path)
                    }
                }
            }
        }
    }
}
