/*
 * Runs the same report flow as ReportActivity, but the target here is a matchmaker. Besides the
 * reported user's id, it reads the person's avatar URL and nickname from the intent and shows them
 * at the top when present. It builds the category dialog with "2" instead of "1" and submits
 * through ReportMatchMakerPre. The images list is shared in the same way: the adapter shows it,
 * picker and preview results rebuild it, deletion shrinks it, and the report button sends it once
 * mConfigId is no longer -1.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.bean.FeedbackConfigBean
import com.caldevia.ui.contract.presenter.ReportMatchMakerPre
import com.caldevia.ui.dialog.ReportConfigDialog
import com.caldevia.ui.item.AddImageAdapter
import com.caldevia.ui.listener.OnRecycleItemClickListener
import com.caldevia.ui.listener.OnReprotSelectListener
import com.caldevia.util.ImgLoadUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_report_match_maker.*

class ReportMatchMakerActivity : BaseActivity<ReportMatchMakerPre>(), OnRecycleItemClickListener {
	private var dialog: ReportConfigDialog? = null
	private var imageAdapter: AddImageAdapter? = null
	// getStringExtra in init overwrites this empty default and yields null when the extra is
	// missing. The EmptyUtils checks then decide whether the header is filled.
	private var userHeadUrl: String? = ""
	private var userNickName: String? = ""
	// Used as the grid's column count and as the total image cap. The picker offers MAX_VALUE
	// minus images.size, so 3 minus 2 leaves one more.
	private val MAX_VALUE = 3
	// These two codes only need to be distinct so onActivityResult can route each result.
	private val IMAGEREQUESTCODE = 18
	private val PREVIEWREQUESTCODE = 19
	// The adapter keeps a reference to this list, so every change must be followed by
	// notifyDataSetChanged.
	private var images: ArrayList<String> = ArrayList()
	val rxPermissions = RxPermissions(this)
	private var mReportedUserId = -1  // 被举报人id
	private var mConfigId = -1   //举报类型id

	override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
		titleLayout?.setTitle("举报红娘")
		titleLayout?.setBottomLineVisible()
		return true
	}

	override fun newP(): BasePresent<*> {
		return ReportMatchMakerPre(this)
	}

	override fun layoutViewId(): Int = R.layout.activity_report_match_maker

	override fun init(savedInstanceState: Bundle?) {
		// Defaults to -1 when no id was passed, and that value goes to uploadFile as is.
		mReportedUserId = intent.getIntExtra("reportedUserId", -1)
		userHeadUrl = intent.getStringExtra("userHeadUrl")
		userNickName = intent.getStringExtra("userNickName")
		initReportDialog()
		// The avatar is loaded as a circle only when a URL was supplied. Otherwise ivHead is left
		// untouched.
		if (EmptyUtils.isNotEmpty(userHeadUrl)) {
			ImgLoadUtil.displayCircle(ivHead, userHeadUrl)
		}
		if (EmptyUtils.isNotEmpty(userNickName)) {
			tvMatchmakerName.text = userNickName
		}

		// The column count equals the image cap, so a full selection fits in one row.
		rvImage.layoutManager = GridLayoutManager(this, MAX_VALUE)
		imageAdapter = AddImageAdapter(this, images, MAX_VALUE, R.mipmap.icon_pink_add_pic);
		rvImage.adapter = imageAdapter
		imageAdapter?.setOnRecycleItemClickListener(this)
		//*****---------------------------      事件    --------------------------------------------------------------------------
		rlTypeSwitch.setOnClickListener {
			dialog?.show()
		}

		//*****---------------------------      事件    --------------------------------------------------------------------------
		tvReport.setOnClickListener {        // 举报
			// -1 stays until a category is chosen in the dialog, so submitting earlier only shows
			// a prompt.
			if (-1 == mConfigId) {
				showMsg("请选择举报类型")
			} else {
				// Hands over the current images, the chosen category, the trimmed explanation and
				// the reported id.
				p.uploadFile(images, mConfigId, etExplain.text.toString().trim(), mReportedUserId)
			}

		}

	}

	override fun onPreviewImage(path: String?, position: Int) {
		val intent = Intent(this, PhotoActivity::class.java)
		intent.putExtra("data", images)
		intent.putExtra("index", position)
		// Deletion is disabled in the viewer. Its returned "list" still replaces images when the
		// viewer reports RESULT_OK.
		intent.putExtra("deleteCanable", false)
		startActivityForResult(intent, PREVIEWREQUESTCODE)
	}

	override fun onAddImage() {
		// Asks for camera and both storage permissions at once. The subscriber gets true only if
		// every one is granted.
		rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
            if (granted) {
                Matisse.from(this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.caldevia.fileprovider", "zsApp"))
                        .maxSelectable(MAX_VALUE - images.size)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .forResult(IMAGEREQUESTCODE);
            } else {
                ToastUtils.toastShort("请先授权相关权限")
            }
        }
	}

	override fun onDelete(position: Int) {
		if (images != null) {
			images!!.removeAt(position)
			imageAdapter?.notifyDataSetChanged()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Any non-OK result, such as a cancel, is ignored for both request codes.
		if (Activity.RESULT_OK == resultCode) {
			if (IMAGEREQUESTCODE == requestCode) {
				// The new paths are appended to any already attached.
				images.addAll(Matisse.obtainPathResult(data))
				imageAdapter?.notifyDataSetChanged()
			} else if (PREVIEWREQUESTCODE == requestCode) {
				images.clear()
				// Replaces rather than merges, so the list matches the preview screen's final
				// state.
				images.addAll(data!!.getStringArrayListExtra("list")!!)
				imageAdapter?.notifyDataSetChanged()
			}
		}
	}

	fun initReportDialog() {
		// Passes "2" where ReportActivity passes "1". The selection handling is the same in both.
		dialog = ReportConfigDialog(this, "2")
		dialog?.setOnReprotSelectListener(object : OnReprotSelectListener {
			override fun onItemSelected(reportBean: FeedbackConfigBean) {
				// Setting this id is what allows the report button to call uploadFile.
				mConfigId = reportBean.id
				tvReportType.text = reportBean.category
			}
		})
	}
}
