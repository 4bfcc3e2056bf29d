/*
 * Shows one user's moments as a paged list under a profile header, loaded through
 * PersonalDynamicsPre, which reports back through the IPersonalDynamicsView callbacks such as
 * setHeadData, onLoadMoreArrived and the praise refreshes. The user id comes from the launching
 * intent. Only when it equals the signed-in id do the top-right menu and the header's photo upload
 * do anything. A scroll listener fades the header bar from transparent to white, and the keyboard
 * listener scrolls the item being commented on above the keyboard. Photo results are uploaded,
 * while returns from detail or release screens and DynamicDetailRefreshEvent reload from page one.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.BaseHeaderHolder
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.StatusBarUtil
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.bean.DynamicListBean
import com.caldevia.event.DynamicDetailRefreshEvent
import com.caldevia.ui.contract.presenter.PersonalDynamicsPre
import com.caldevia.ui.dialog.CommentDialog
import com.caldevia.ui.dialog.DeleteDynamicDialog
import com.caldevia.ui.dialog.ItemFuncationDialog
import com.caldevia.ui.dialog.UpLoadPhotoDialog
import com.caldevia.ui.item.OnDynamicItemListener
import com.caldevia.ui.item.PersonalDynamicsHeader
import com.caldevia.ui.item.PersonalDynamicsItem
import com.caldevia.ui.listener.IPersonalDynamicsView
import com.caldevia.ui.listener.OnCommentListener
import com.caldevia.ui.listener.OnSelectDialogItemClickListener
import com.caldevia.util.SoftKeyBoardListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.utils.MediaStoreCompat

import kotlinx.android.synthetic.main.activity_personal_dynamics.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own item, comment, menu-select and presenter-view listener, so the dialogs, list
 * items and presenter all call back into this one instance.
 */
class PersonalDynamicsActivity : BaseListActivity<DynamicInfoBean, PersonalDynamicsPre>(), OnDynamicItemListener, OnCommentListener,
        OnSelectDialogItemClickListener, IPersonalDynamicsView {

    /**
     * Id whose moments are listed, read from the "data" extra with a default of 0. It is compared
     * with SPF.getKeyUserId() to enable owner-only features.
     */
    private var momentsUserId : Int = 0

    /**
     * Last page loaded. It is reset to 1 by onRefresh and only advanced in onLoadMoreArrived, so a
     * failed load-more leaves it unchanged.
     */
    private var pageNum = 1

    private var personalDynamicsHeader: PersonalDynamicsHeader? = null

    private var itemFuncationDialog : ItemFuncationDialog? = null
    private var commentDialog : CommentDialog? = null
    private var deleteDialog : DeleteDynamicDialog? = null
    private var upLoadPhotoDialog : UpLoadPhotoDialog? = null
    var mMediaStoreCompat: MediaStoreCompat? = null
    /**
     * Request codes that onActivityResult uses to tell results apart: the first two lead to an
     * upload, and the last two lead to a refresh.
     */
    val REQUEST_CODE_PHOTO = 18
    val REQUEST_CODE_CAPTURE = 24
    private val REQUEST_CODE_DELETE = 563
    private val REQUEST_CODE_RELEASE = 595
    /**
     * Item view last opened for commenting, set in comment(). The keyboard listener reads it to
     * compute itemBottomY.
     */
    var itemView : View? = null
    var itemBottomY : Int = 0
    val rxPermissions = RxPermissions(this)

    private var imagePath = ""

    override fun newP(): BasePresent<*> {
        return PersonalDynamicsPre(this)
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_personal_dynamics
    }

    override fun initItem(viewType: Int): ViewHolderItem<DynamicInfoBean> {
        return PersonalDynamicsItem( this, this)

    }

    override fun setRefreshMode(): Int {
        return 2
    }

    /**
     * Order matters here: the menu labels, header and dialogs are set up before getData(true)
     * issues the first request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageView(this, null)
        momentsUserId = intent.getIntExtra("data", 0)
        mMediaStoreCompat = MediaStoreCompat(this)
        ivleft.setOnClickListener {
            finish()
        }

        itemFuncationDialog = ItemFuncationDialog(this)
        itemFuncationDialog?.setOnSelectDialogItemClickListener(this)
        // These exact strings are matched again in onSelectItem, so changing one label here means
        // changing it there too.
        items.add("发布动态")
        items.add("消息")
        ivRight.setOnClickListener {
            itemFuncationDialog?.show()
            itemFuncationDialog?.setItems(items)
        }
        // The menu button is shown only when viewing one's own moments.
        if (momentsUserId == SPF.getKeyUserId()) {
            ivRight.visibility = View.VISIBLE
        } else {
            ivRight.visibility = View.GONE
        }
        // A header click opens the upload dialog only for the owner. The dialog is built later by
        // initUpLoadPhotoDialog, which is why it is null-checked.
        personalDynamicsHeader = PersonalDynamicsHeader(this, View.OnClickListener {
            if (momentsUserId == SPF.getKeyUserId() && upLoadPhotoDialog != null) {
                upLoadPhotoDialog?.show()
            }
        })
        addHeadView(personalDynamicsHeader as BaseHeaderHolder)
        // Opens the detail screen for the tapped moment. Using REQUEST_CODE_DELETE means an OK
        // result from detail reloads the list.
        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                var intent = Intent(this@PersonalDynamicsActivity, DynamicsDetailActivity::class.java)
                intent.putExtra("dynamicsId", mData[position].momentsId)
                startActivityForResult(intent, REQUEST_CODE_DELETE)
            }

        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                var firstPos = mLayoutManager.findFirstVisibleItemPosition()
                var itemView = mLayoutManager.findViewByPosition(firstPos)
                var height = itemView!!.height
                // Estimates how far the list has scrolled, assuming items share the first visible
                // one's height. At firstPos 0 this is just -top, the pixels of the first item
                // scrolled off.
                var pastH = firstPos * height - itemView.top
                // Within the first 256dp the bar is fully transparent, with a dark-mode status bar
                // and white icons over the header image.
                if (firstPos == 0 && pastH < DensityUtil.dip2px(256f)) {
                    StatusBarUtil.setDarkMode(this@PersonalDynamicsActivity)
                    ivleft.setImageResource(R.mipmap.icon_white_back)
                    ivRight.setImageResource(R.mipmap.icon_toolbar_more)
                    header_bar.setBackgroundColor(Color.argb(0, 255, 255, 255))
                } else if (firstPos == 0 && pastH >= DensityUtil.dip2px(256f) && pastH < DensityUtil.dip2px(276f)) {
                    // Alpha ramps linearly over the 20dp band. Example at density 3: 276dp=828px
                    // and 20dp=60px, so pastH 798 gives 255*(1-30/60)=127. Icons keep whatever the
                    // last branch set.
                    var alpha = 255 * (1 - (DensityUtil.dip2px(276f) - pastH).toFloat() / (DensityUtil.dip2px(20f)))
                    header_bar.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                } else {
                    header_bar.setBackgroundColor(Color.argb(255, 255, 255, 255))
                    StatusBarUtil.setLightMode(this@PersonalDynamicsActivity)
                    ivleft.setImageResource(R.mipmap.icon_back)
                    ivRight.setImageResource(R.mipmap.icon_toolbar_black_more)
                }

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        initCommentDialog()
        initUpLoadPhotoDialog()
        // The initial load passes true so the presenter also fills the header.
        getData(true)

        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                itemView?.let {
                    var y = getCoordinateY(itemView!!)
                    itemBottomY = y + itemView!!.height
                    // Scrolls so the item's bottom sits 8dp above the keyboard top (screen height
                    // minus keyboard height). Example: screen 2000px, bottom 1500px, keyboard 800px,
                    // 8dp = 24px gives a 324px scroll.
                    mRecyclerView.smoothScrollBy(0, itemBottomY - (resources.displayMetrics.heightPixels - height - DensityUtil.dip2px(8f)))
                }
            }

            override fun keyBoardHide(height: Int) {

            }
        })

    }

    private var items : ArrayList<String> = ArrayList()

    /**
     * Release opens for a result so a new post triggers a refresh. Messages open without one.
     */
    override fun onSelectItem(item: String) {
        if ("发布动态" == item) {
            var intent = Intent(this, ReleaseDynamicsActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_RELEASE)
        } else if ("消息" == item) {
            startActivity(Intent(this, DynamicsMessageActivity::class.java))
        }
    }

    /**
     * Requests the current pageNum. The flag tells the presenter whether to also deliver header
     * data through setHeadData.
     */
    fun getData (setHeadData : Boolean) {
        p?.let {
            p.getUserMomentsList(pageNum, PAGESIZE, momentsUserId, setHeadData)
        }
    }

    override fun setHeadData(dynamicResult : DynamicListBean) {
        personalDynamicsHeader?.setData(dynamicResult)
    }

    /**
     * Called by the presenter after uploadFile succeeds, with the image url, so the header redraws
     * its background.
     */
    override fun upLoadHeadBg(ulr : String) {
        personalDynamicsHeader?.nofityBg(ulr)
    }

    override fun loadMore() {
        // The next page number is sent; pageNum moves on only once that page arrives.
        p?.getUserMomentsList(pageNum + 1, PAGESIZE, momentsUserId, false)
    }

    override fun onLoadMoreArrived() {
        pageNum++
    }

    /**
     * Reloads from the first page without header data.
     */
    override fun onRefresh() {
        pageNum = 1
        getData(false)
    }

    /**
     * Updates matching items locally instead of reloading, then redraws the whole list.
     */
    override fun refreshPraiseSuccessData(momentsId : Int) {
        mData.forEach {
            if (it.momentsId == momentsId) {
                it.praise = true
                it.praiseCount++
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Mirror of refreshPraiseSuccessData: it clears the flag and lowers the count.
     */
    override fun refreshCancelPraiseSuccessData(momentsId : Int) {
        mData.forEach {
            if (it.momentsId == momentsId) {
                it.praise = false
                it.praiseCount--
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun moreFunction(position: Int) {

    }

    /**
     * Sends the post's momentsId together with its author's userId.
     */
    override fun onPraise(position: Int) {
        if (mData[position] != null ) {
            p.userPraise(mData[position].momentsId, mData[position].userId)
        }
    }

    override fun cancelPraise(position: Int) {
        if (mData[position] != null) {
            p.userCancelPraise(mData[position].momentsId, mData[position].userId)
        }
    }

    /**
     * Keeps the tapped view for the keyboard scroll. The dialog is given the position so onComment
     * can receive it back.
     */
    override fun comment(position: Int, view: View) {
        this@PersonalDynamicsActivity.itemView = view
        commentDialog?.show()
        commentDialog?.setPosition(position)
        commentDialog?.setOnCommentListener(this)
    }

    override fun delete(position: Int) {
        showDelteDialog(position)
    }

    /**
     * A new dialog is built on each call, and its confirm handler captures this position to look
     * up the momentsId.
     */
    fun showDelteDialog (position: Int) {
        deleteDialog = DeleteDynamicDialog(this)
        deleteDialog?.setItemContent("删除这条动态")
        deleteDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(resultData: Any?) {
                deleteDialog?.dismiss()
                if (mData[position] != null) {
                    p.removeDynamic(mData[position].momentsId)
                }
            }
        })
        deleteDialog?.show()
    }

    /**
     * Called from CommentDialog with the text and position. The presenter gets the post author,
     * moment id, content and position.
     */
    override fun onComment(content: String, position : Int) {
        if (mData[position] != null) {
            var momentsBean = mData[position]
            p.addDiscuss(momentsBean.userId, momentsBean.momentsId, content, position)
        }
    }

    /**
     * Called after the presenter reports a comment. It only clears the dialog's input and does not
     * reload the list.
     */
    override fun notifyCommentList(content: String, position: Int) {
        commentDialog?.let {
            commentDialog?.clearEdit()
        }
    }

    fun initCommentDialog() {
        commentDialog = CommentDialog(this)
    }

    /**
     * location[1] is the view's top in full-screen coordinates, which matches the displayMetrics
     * height used in the keyboard scroll.
     */
    private fun getCoordinateY(view: View): Int {
        val location = IntArray(2)

        // 获取控件在屏幕上的坐标
        view.getLocationOnScreen(location)

        return location[1]
    }

    /**
     * 初始化上传图片弹框
     */
    private fun initUpLoadPhotoDialog() {
        // resultData is the clicked view inside the dialog, and its id picks camera or album.
        upLoadPhotoDialog = UpLoadPhotoDialog(this)
        upLoadPhotoDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(resultData: Any?) {
                when ((resultData as View).id) {
                    R.id.tvPhotograph -> {//拍照
                        // RxPermissions emits a single true only when all requested permissions
                        // are granted.
                        rxPermissions.request(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe(object : io.reactivex.functions.Consumer<Boolean> {
                            override fun accept(t: Boolean?) {
                                if (t!!) {
                                    // The capture strategy names the FileProvider authority and
                                    // directory. MediaStoreCompat records the photo path, which
                                    // onActivityResult reads back with getCurrentPhotoPath.
                                    mMediaStoreCompat?.setCaptureStrategy(
                                        CaptureStrategy(true, "com.caldevia.fileprovider", "zsApp")
                                    )
                                    mMediaStoreCompat?.dispatchCaptureIntent(this@PersonalDynamicsActivity, REQUEST_CODE_CAPTURE)

                                } else {
                                    ToastUtils.toastShort("请先授权相关权限")
                                }
                            }
                        })
                    }
                    R.id.tvAlbum -> {//相册
                        rxPermissions.request(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe(object : io.reactivex.functions.Consumer<Boolean> {
                            override fun accept(t: Boolean?) {
                                if (t!!) {
                                    // Opens the Matisse image picker for exactly one image,
                                    // returning with REQUEST_CODE_PHOTO.
                                    Matisse.from(this@PersonalDynamicsActivity)
                                            .choose(MimeType.ofImage(), false)
                                            .countable(true)
                                            .captureStrategy(
                                                    CaptureStrategy(true, "com.caldevia.fileprovider", "zsApp"))
                                            .maxSelectable(1)
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(GlideEngine())
                                            .forResult(REQUEST_CODE_PHOTO)
                                } else {
                                    ToastUtils.toastShort("请先授权相关权限")
                                }
                            }
                        })
                    }
                }
            }
        })
    }

    override fun sayHi(position: Int) {

    }

    /**
     * Only RESULT_OK results are handled. Cancelled pickers and screens are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_PHOTO == requestCode) {
                // maxSelectable(1) means the first path is the only one.
                imagePath = Matisse.obtainPathResult(data)[0]

                if (EmptyUtils.isNotEmpty(imagePath)) {
                    p.uploadFile(imagePath)
                }
            } else if (REQUEST_CODE_CAPTURE == requestCode) {

                imagePath = mMediaStoreCompat?.getCurrentPhotoPath()!!

                if (EmptyUtils.isNotEmpty(imagePath)) {
                    p.uploadFile(imagePath)
                }
            } else if (REQUEST_CODE_DELETE == requestCode || REQUEST_CODE_RELEASE == requestCode) {
                onRefresh()
            }
        }

    }

    /**
     * EventBus delivers this on the main thread, so onRefresh can touch the list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDynamicsList(event: DynamicDetailRefreshEvent) {
        onRefresh()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Number of moments requested per page, for both the first load and load-more.
         */
        private val PAGESIZE = 10
    }
}
