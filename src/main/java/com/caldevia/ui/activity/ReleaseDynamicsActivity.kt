/*
 * Lets the user compose a post from trimmed text, up to six image paths, topics and a visibility
 * scope, then hands it to the ReleaseDynamicsPre presenter for upload. init wires all views, and
 * the images list is shared with ImageAdapter, so every change to it is followed by
 * notifyDataSetChanged. Images arrive from the Matisse picker or come back edited from
 * PhotoActivity through onActivityResult, and each change re-runs checkHavePhoto and
 * checkReleaseButton. Topics come either from the launching intent, which then wins, or from
 * TopicConversationDialog selections, and getTopicContnet joins them for the upload call.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.bean.TopicConversationBean
import com.caldevia.ui.contract.presenter.ReleaseDynamicsPre
import com.caldevia.ui.dialog.ScopePublicationDialog
import com.caldevia.ui.dialog.TopicConversationDialog
import com.caldevia.ui.item.ImageAdapter
import com.caldevia.ui.listener.OnRecycleItemClickListener
import com.caldevia.ui.listener.OnTopicConversationSeleterListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_release_dynamics.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ReleaseDynamicsActivity : BaseActivity<ReleaseDynamicsPre>(), OnRecycleItemClickListener, OnTopicConversationSeleterListener, TextWatcher {
    /**
     * Supplies the presenter built with this activity, which init then uses through p for
     * uploadFile and getTopicList.
     */
    override fun newP(): BasePresent<*> {
       return ReleaseDynamicsPre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        return false
    }
    override fun layoutViewId(): Int {
       return R.layout.activity_release_dynamics
    }

    override fun init(savedInstanceState: Bundle?) {
        // A topic passed by the caller takes precedence over any topics picked in the dialog; see
        // getTopicContnet.
        intentTopic = intent.getStringExtra("topicContent")
        tvDynamicsRange!!.text = "所有人可见"
        // Both dialogs are created here, before the click handlers below that show them are
        // attached.
        initTopicDialog()
        initScopePublicationDialog()
        tvRelease.setOnClickListener {
            //发布动态
            //判断内容和图片一个不能为空
            if (images!!.size <= 0) {
                if (!EmptyUtils.isNotEmpty(etContent!!.text.toString().trim())) {
                    ToastUtils.toastShort("请先添加要发布内容")
                    return@setOnClickListener
                }
            }
            // Sends the shared image list, the trimmed text, the scope mType (1 unless changed in
            // the scope dialog) and the topic string, which is either the intent topic or a
            // comma-joined selection.
            p.uploadFile(images!!, etContent!!.text.toString().trim(), mType, getTopicContnet()!!)
        }
        tvCancel.setOnClickListener {
            finish()
        }
        //判断是否传递过来话题
        if (EmptyUtils.isNotEmpty(intentTopic)) {
            ivTopicOfConversation!!.visibility = View.GONE
            tvTopicConversation!!.visibility = View.VISIBLE
            tvTopicConversation!!.text = "#$intentTopic"
        } else {
            ivTopicOfConversation!!.visibility = View.VISIBLE
        }

        rvPhoto!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter receives the same list instance, so it displays whatever this activity adds
        // or removes once notified.
        adapter = ImageAdapter(this, images)
        rvPhoto!!.adapter = adapter
        adapter?.setOnRecycleItemClickListener(this)

        rlEre.setOnClickListener {
            if (dialog != null) {
                dialog!!.show()
            }
        }
        // throttleFirst drops further taps within 500 ms of the first, and bindToLifecycle ties
        // the subscription to this activity's lifecycle.
        RxView.clicks(ivTakePicture)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // With 4 images already chosen, the picker opens and onAddImage allows 2 more;
                    // at 6, only the toast appears.
                    if (images!!.size < MAX_VALUE) {
                        onAddImage()
                    } else {
                        ToastUtils.toastShort("最多选择6张图片")
                    }
                }
        RxView.clicks(ivTopicOfConversation)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    // The dialog gets the cached topic list, which stays null until showTopicList
                    // has stored one, plus the current selection so earlier picks show as chosen.
                    if (topicDialog != null) {
                        topicDialog!!.show()
                    }
                    if (topicDialog != null) {
                        topicDialog!!.showTopicList(topics)
                    }
                    if (topicDialog != null) {
                        topicDialog!!.setSeletedTopics(topicConversations)
                    }
                }
        // The button starts disabled, and afterTextChanged re-evaluates it on every edit of
        // etContent.
        tvRelease.isClickable = false
        tvRelease.isSelected = false
        etContent!!.requestFocus()
        etContent!!.addTextChangedListener(this)
        p.getTopicList()
    }

    override fun afterTextChanged(s: Editable?) {
        checkReleaseButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * 设置发布范围dialog
     */
    private fun initScopePublicationDialog() {
        dialog = ScopePublicationDialog(this)
        if (dialog != null) {
            dialog!!.setOnDialogItemClickListener(object : ScopePublicationDialog.OnDialogItemClickListener {
                // Each scope index 0, 1 or 2 picks its own label; any other value leaves the label
                // unchanged but is still stored in mType.
                override fun onDialogItemClick(type: Int) {
                    when (type) {
                        0 -> tvDynamicsRange!!.text = "关注的人可见"
                        1 -> tvDynamicsRange!!.text = "所有人可见"
                        2 -> tvDynamicsRange!!.text = "仅自己可见"
                    }
                    mType = type
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                }

            })
        }
    }

    /**
     * 初始化话题dialog
     */
    fun initTopicDialog() {
        topicDialog = TopicConversationDialog(this)
        if (topicDialog != null) {
            topicDialog!!.setOnTopicConversationSeleterListener(this)
        }
    }

    /**
     * Only caches the list; the dialog receives it the next time ivTopicOfConversation is tapped.
     */
    fun showTopicList(s: List<TopicConversationBean>?) {
        topics = s
    }

    /**
     * Replaces the whole selection with what the dialog returns; topics A and B show as "#A #B",
     * and an empty list hides the label.
     */
    override fun topicConversationList(list: List<TopicConversationBean>) {
        topicConversations!!.clear()
        topicConversations!!.addAll(list)
        if (topicConversations!!.size > 0) {
            tvTopicConversation!!.visibility = View.VISIBLE
            val sb = StringBuffer()
            for (bean in topicConversations!!) {
                sb.append("#" + bean.name + " ")
            }
            tvTopicConversation!!.text = sb.toString().trim()
        } else {
            tvTopicConversation!!.text = ""
            tvTopicConversation!!.visibility = View.GONE
        }
    }

    /**
     * Topics A and B give "A,B": each name gets a trailing comma and substring drops the last one;
     * no selection gives "".
     */
    private fun getTopicContnet(): String? {
        // 传递发布话题
        //判断是否有传递过来的话题
        if (EmptyUtils.isNotEmpty(intentTopic)) {
            return intentTopic
        }
        var topicStr: String?=""
        //判断是否有选择的话题
        if (topicConversations!!.size <= 0) {
            topicStr= ""
        } else {
            val sb = StringBuffer()
            for (bean in topicConversations!!) {
                sb.append(bean.name+",")
            }
            topicStr= sb.toString().substring(0, sb.toString().length - 1)
        }
        return  topicStr
    }
    /**
     * Marks the result OK with an empty intent so the caller can react to a successful post.
     */
    fun releaseSuccess() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are appended to the list, while the preview returns the full edited list
        // under "list" and replaces it, since deletions may have happened there.
        if (Activity.RESULT_OK == resultCode) {
            if (IMAGEREQUESTCODE == requestCode) {
                images!!.addAll(Matisse.obtainPathResult(data))
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            } else if (PREVIEWREQUESTCODE == requestCode) {
                if (images != null) {
                    images!!.clear()
                }
                images!!.addAll(data!!.getStringArrayListExtra("list"))
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }
            checkHavePhoto()
            checkReleaseButton()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the photo strip's space in the layout when it is empty.
     */
    fun checkHavePhoto() {
        if (images != null && images!!.size > 0) {
            rvPhoto!!.visibility = View.VISIBLE
        } else {
            rvPhoto!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Enabled when there is any image or any non-blank trimmed text; isSelected is switched
     * together with isClickable.
     */
    fun checkReleaseButton() {
        if (images!!.size <= 0) {
            if (!EmptyUtils.isNotEmpty(etContent!!.text.toString().trim())) {
                tvRelease.isClickable = false
                tvRelease.isSelected = false
                return
            }
        }
        tvRelease.isClickable = true
        tvRelease.isSelected = true
    }

    /**
     * Upper bound on images per post, used both for the add check and for the picker's remaining
     * slots.
     */
    private val MAX_VALUE = 6
    override fun onAddImage() {
        // RxPermissions emits a single true only when camera and both storage permissions are
        // granted; otherwise a toast is shown.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        //如果申请成功，则拍照
                        //启动相册
                        Matisse.from(this) // 确定Activity或Fragment
                                .choose(MimeType.ofImage(), false) // 选择mime的类型
                                .countable(true) // 显示选择的图片的数量
                                .capture(true)
                                .captureStrategy(CaptureStrategy(true, "com.caldevia.fileprovider", "zsApp"))
                                .maxSelectable(MAX_VALUE - images!!.size) // 图片选择的最多数量
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f) // 缩略图的比例
                                .imageEngine(GlideEngine()) // 使用的图片加载引擎
                                .forResult(IMAGEREQUESTCODE) // 设置作为标记的请求码
                    } else {
                        ToastUtils.toastShort("请先授权相关权限")
                    }
                }
    }


    /**
     * PhotoActivity gets the whole list, the tapped index and deletion enabled; its edited list
     * comes back under PREVIEWREQUESTCODE.
     */
    override fun onPreviewImage(path: String?, position: Int) {
        //预览当前照片
        val i = Intent(this, PhotoActivity::class.java)
        i.putExtra("data", images)
        i.putExtra("index", position)
        i.putExtra("deleteCanable", true)
        startActivityForResult(i, PREVIEWREQUESTCODE)
        checkHavePhoto()
        checkReleaseButton()
    }

    private var mType = 1//0关注的人可见 1所有人可见 2仅自己可见
    /**
     * Removes by adapter position from the shared list, then refreshes the strip visibility and
     * the button state.
     */
    override fun onDelete(position: Int) {
        if (images != null) {
            images!!.removeAt(position)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
        checkHavePhoto()
        checkReleaseButton()
    }

    /**
     * These request codes tell the picker result apart from the preview result in
     * onActivityResult.
     */
    private val IMAGEREQUESTCODE = 18
    private val PREVIEWREQUESTCODE = 19
    /**
     * Ordered image paths shared with ImageAdapter and uploaded as they stand.
     */
    private var images: ArrayList<String>? = ArrayList()
    private var adapter: ImageAdapter? = null
    /**
     * Created during field initialization with this activity as its host.
     */
    val rxPermissions: RxPermissions = RxPermissions(this)
    private var dialog: ScopePublicationDialog? = null
    private var topicDialog: TopicConversationDialog? = null
    private var topics: List<TopicConversationBean>? = null
    private var intentTopic: String? = ""
    /**
     * Current dialog selection, cleared and refilled on each topicConversationList callback.
     */
    private var topicConversations: ArrayList<TopicConversationBean>? = ArrayList()
}
