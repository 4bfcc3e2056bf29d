/*
 * Shows a feedback form where the user picks one problem type from a list, writes text and
 * attaches up to three images, then hands everything to FeedBackPre for upload. The type list
 * lives in `list`, which backs the recycler adapter. `showConfig` refills it in place, and
 * `onItemClick` keeps at most one entry flagged as chosen. Image paths live in `images`, which is
 * shared by AddImageAdapter, the Matisse picker and the preview screen. The picker and the preview
 * screen both write back through `onActivityResult`.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.bean.FeedbackConfigBean
import com.caldevia.ui.contract.presenter.FeedBackPre
import com.caldevia.ui.item.AddImageAdapter
import com.caldevia.ui.item.FeedBackTypeItem
import com.caldevia.ui.listener.OnRecycleItemClickListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_feed_back.*

/**
 *@desc：意见反馈
 */
class FeedBackActivity : BaseActivity<FeedBackPre>(), OnRecycleItemClickListener{
    // Caps the attached images and also sets the grid's column count. With one image already
    // picked, the picker allows 3 - 1 = 2 more.
    private val MAX_VALUE = 3
    // The two request codes tell picker results apart from preview results in onActivityResult.
    private val IMAGEREQUESTCODE = 18
    private val PREVIEWREQUESTCODE = 19
    private var adapter: BaseRecyclerAdapter<FeedbackConfigBean>? = null
    // Mutated in place rather than reassigned, so the adapter built in init keeps seeing the same
    // instance.
    private var list = ArrayList<FeedbackConfigBean>()
    private var imageAdapter: AddImageAdapter? = null
    // Holds file paths of attached images and is passed by reference to AddImageAdapter,
    // PhotoActivity and uploadFile.
    private var images = ArrayList<String>()





    // Returns true after configuring the title bar; the right-hand text opens
    // FeedBackListActivity.
    override fun addTitle(titleLayout: BaseTitleLayout?) = true.apply {
        titleLayout?.setTitle("意见反馈")
        titleLayout?.setTitleRightText("我的反馈")
        titleLayout?.tv_title_right?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                startAct(FeedBackListActivity::class.java, null)
            }

        })
        titleLayout?.setBottomLineVisible()

    }

    override fun newP(): BasePresent<*> {
        return FeedBackPre(this)
    }

    override fun layoutViewId() = R.layout.activity_feed_back

    override fun init(savedInstanceState: Bundle?) {
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<FeedbackConfigBean>(this, list) {
            override fun setItem(viewType: Int)=FeedBackTypeItem()

        }
        recyclerview.adapter = adapter
        adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Tapping the already chosen row does nothing. Otherwise every flag is cleared
                // before one is set, so at most one type is chosen, and the submit button is
                // restyled and enabled.
                if (!list[position].isChoose) {
                    resetChoose()
                    list[position].isChoose = true
                    adapter?.notifyDataSetChanged()
                    tvSubmit.setBackgroundResource(R.drawable.bg_color_ff4b1c_radius23)
                    tvSubmit.isClickable = true
                    tvSubmit.isSelected = true
                    tvSubmit.text = "提交"
                }
            }
        })
        recyclerview.isNestedScrollingEnabled = false
        // One column per allowed image, so all three thumbnails fit on a single row.
        rvImage.layoutManager = GridLayoutManager(this, MAX_VALUE)
        imageAdapter = AddImageAdapter(this, images, MAX_VALUE, R.mipmap.icon_add_pic)
        rvImage.adapter = imageAdapter
        imageAdapter?.setOnRecycleItemClickListener(this)
        tvSubmit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Checks run in order: a type first, then non-blank trimmed text. No image is
                // required, and an empty list is passed as is.
                if (getChooseType()==-1){
                    showMsg("请选择问题类型")
                }else{
                    if (EmptyUtils.isEmpty(etFeedBack.text.toString().trim())){
                        showMsg("请填写反馈内容")
                    }else{
                        p.uploadFile(images,getChooseType(),etFeedBack.text.toString().trim())
                    }
                }
            }
        })
        // Must follow setOnClickListener, because registering a listener makes a View clickable.
        // The button stays disabled until a type is chosen.
        tvSubmit.isClickable = false
        p.getFeedbackConfig()
    }
     fun resetChoose() {
        list?.run {
            for (i in this) {
                i.isChoose = false
            }
        }

    }

    // Returns the id of the first chosen entry, or -1 when none is flagged. Since selection keeps
    // at most one flag, the first is the only one.
    fun getChooseType():Int{
        list?.run {
            for (i in this) {
                if (i.isChoose)
                    return i.id
            }
        }

        return -1
    }

    // A null argument leaves the current list untouched. Otherwise the contents are replaced and
    // the adapter refreshed.
    fun showConfig(configList: List<FeedbackConfigBean>?) {
        configList?.let {
            list?.clear()
            list?.addAll(configList)
            adapter?.notifyDataSetChanged()
        }

    }
    val rxPermissions = RxPermissions(this)
    // Sends the whole path list and the tapped index with deletion turned off. The returned list
    // is handled under PREVIEWREQUESTCODE.
    override fun onPreviewImage(path: String?, position: Int) {
        val intent=Intent(this,PhotoActivity::class.java)
        intent.putExtra("data",images)
        intent.putExtra("index",position)
        intent.putExtra("deleteCanable",false)
        startActivityForResult(intent, PREVIEWREQUESTCODE)
    }

    override fun onAddImage() {
        // RxPermissions emits a single Boolean that is true only when all three permissions are
        // granted.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(granted: Boolean) {
                        if (granted) {
                            Matisse.from(this@FeedBackActivity)
                                    .choose(MimeType.ofImage(), false)
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(CaptureStrategy(true, "com.caldevia.fileprovider","zsApp"))
                                    .maxSelectable(MAX_VALUE - images!!.size)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(GlideEngine())
                                    .forResult(IMAGEREQUESTCODE)
                        } else {
                            ToastUtils.toastShort("请先授权相关权限")
                        }
                    }
                })
    }

    // Removes by index, so the position must match the current `images` order.
    override fun onDelete(position: Int) {
        images?.removeAt(position)
        imageAdapter?.notifyDataSetChanged()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Picker results are appended to the existing paths, while
        // preview results replace the whole list with the "list" extra.
        if (RESULT_OK == resultCode){
            if (IMAGEREQUESTCODE==requestCode){
                images?.addAll(Matisse.obtainPathResult(data))
                if (imageAdapter != null) {
                    imageAdapter?.notifyDataSetChanged()
                }
            }else if (PREVIEWREQUESTCODE==requestCode){
                images?.clear()
                images?.addAll(data!!.getStringArrayListExtra("list"))
                if (imageAdapter != null) {
                    imageAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
