/*
 * Shows a full-screen pager of photos built from the serializable BannerDataBean list in the
 * "data" extra, opening on the "index" extra. A delete button appears only when "deleteCanable" is
 * true. It sends the shown photo's id to the presenter, while delecteSuccess updates the lists.
 * mPosition follows the selected page and decides which item is deleted. Tapping a page, the back
 * key and removing the last photo all leave through back().
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.utils.StatusBarUtil
import com.caldevia.bean.BannerDataBean
import com.caldevia.ui.contract.presenter.AlbumPreviewPre
import com.caldevia.ui.widget.ViewPagerAdapter

import kotlinx.android.synthetic.main.activity_photo_preview.*

class AlbumPreviewActivity : BaseActivity<AlbumPreviewPre>(), ViewPager.OnPageChangeListener {

    // Created in initView over images and null before that.
    private var mAdapter: ViewPagerAdapter? = null
    // Photo URLs kept index-parallel with bannerData, so one mPosition addresses both.
    private var images: ArrayList<String> = ArrayList()
    private var bannerData: ArrayList<BannerDataBean> = ArrayList()
    // Index of the page on screen. It starts from the "index" extra and onPageSelected updates it.
    private var mPosition = 0
    // Controls both the delete button's visibility and whether back() sets a result.
    private var deleteCanable = false
    // Becomes true after any successful delete and is then reported as "isDelete".
    private var isDelete = false

    override fun newP(): BasePresent<*> {
        return AlbumPreviewPre()
    }

    override fun layoutViewId() = R.layout.activity_photo_preview

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageView(this, null)
        // The cast assumes the extra is an ArrayList of BannerDataBean.
        bannerData = intent.getSerializableExtra("data") as ArrayList<BannerDataBean>
        mPosition = intent.getIntExtra("index", 0)
        deleteCanable = intent.getBooleanExtra("deleteCanable", false)
        initView()
    }

    private fun initView() {
        if (deleteCanable) {
            ivDelete.visibility = View.VISIBLE
        } else {
            ivDelete.visibility = View.GONE
        }
        viewPageF.addOnPageChangeListener(this)
        if (bannerData != null) {
            for (item in bannerData) {
                images.add(item.url)
            }
            // Tapping a page goes through back() so the delete result is set before finishing.
            mAdapter = ViewPagerAdapter(this, images, View.OnClickListener { back() })
            viewPageF.adapter = mAdapter
            // Set after the adapter is attached, so the pager can open on the requested page.
            viewPageF.currentItem = mPosition
        }
        ivDelete.setOnClickListener {
            getP().deleteAlumPhoto(bannerData[mPosition].id)
        }
    }

    // With 3 photos and index 1 shown, both lists drop to 2 and index 1 now shows the former third
    // photo. When only one photo is left, the list is cleared and the screen closes.
    fun delecteSuccess() {
        isDelete = true
        if (images.size > 1) {
            images.removeAt(mPosition)
            // bannerData shrinks with images, so the next delete sends the id of the photo shown.
            bannerData.removeAt(mPosition)
            viewPageF.currentItem = mPosition
            mAdapter?.notifyDataSetChanged()
        } else {
            images.clear()
            back()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        mPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun back() {
        if (deleteCanable) {
            // Report to the caller whether any photo was removed
            val intent = intent
            if (isDelete) {
                intent.putExtra("isDelete", true)
            } else {
                intent.putExtra("isDelete", false)
            }
            // Returns the launching intent with the flag added.
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    // Returns true for back so the system does not finish the activity without the result.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                back()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }
}
