/*
 * Full-screen pager over a list of image paths passed as "data", starting at "index", with a
 * delete icon only when "deleteCanable" is true. onPageSelected keeps mPosition on the visible
 * page, and deletePic removes the image at that index from the shared images list. The back icon,
 * the back key, a tap on an image via the adapter callback, and deleting the last image all go
 * through back(). back() returns the possibly shortened list under "list" with RESULT_OK.
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.baseutils.utils.StatusBarUtil
import com.caldevia.ui.view.ViewPagerFixed
import com.caldevia.ui.widget.ViewPagerAdapter

/**
 * 图片浏览  查看/删除图片
 */
class PhotoActivity : BsActivity(), ViewPager.OnPageChangeListener {

    /**
     * The same list instance is given to the adapter, so deletions here show up after
     * notifyDataSetChanged.
     */
    private var images: ArrayList<String> = ArrayList()
    private var mPosition = 0//当前位置;
    private var mAdapter: ViewPagerAdapter? = null
    private var deleteCanable: Boolean = false

    override fun layoutViewId(): Int {
        return R.layout.activity_photo
    }

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageView(this, null)
        // The extra is expected to be a serialized ArrayList of String.
        images = intent.getSerializableExtra("data") as ArrayList<String>
        mPosition = intent.getIntExtra("index", 0)

        deleteCanable = intent.getBooleanExtra("deleteCanable", false)
        initView()
    }

    override fun setBackgroundColor(): Int {
        return R.color.transparent
    }


    private fun initView() {
        if (deleteCanable) {
            findViewById<ImageView>(R.id.delete_iv).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.delete_iv).visibility = View.GONE
        }


        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.delete_iv).setOnClickListener(this)

        findViewById<ViewPagerFixed>(R.id.pager).addOnPageChangeListener(this)
        if (images == null) {
            images = ArrayList()
        }
        mAdapter = ViewPagerAdapter(this, images, View.OnClickListener { back() })
        findViewById<ViewPagerFixed>(R.id.pager).adapter = mAdapter
        // The counter is 1-based: index 0 of 3 images shows "1/3".
        findViewById<TextView>(R.id.position_tv).text = "${(mPosition + 1)}/${images.size}"
        findViewById<ViewPagerFixed>(R.id.pager).currentItem = mPosition
    }

    private fun setPosition() {
        findViewById<TextView>(R.id.position_tv).text = "${(mPosition + 1)}/${images.size}"
        findViewById<ViewPagerFixed>(R.id.pager).currentItem = mPosition
        mAdapter?.let {
            it.notifyDataSetChanged()
        }
    }

    private fun back() {
        // Reuses the launching intent as the result, so its original extras come back along with
        // "list".
        val intent = intent
        intent.putStringArrayListExtra("list", images)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Example: with 3 images at position 2, the image is removed, the size drops to 2, mPosition
     * is clamped to 1, and the counter shows "2/2". Removing the only image empties the list and
     * closes the screen.
     */
    private fun deletePic() {
        if (images.size > 1) {
            images.removeAt(mPosition)
            if (mPosition >= images.size) {
                mPosition = images.size - 1
            }
            setPosition()
        } else {
            images.removeAt(mPosition)
            back()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.back_iv -> {
                back()
            }
            R.id.delete_iv -> {
                deletePic()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Keeps mPosition on the visible page so that delete removes the image the user sees.
        mPosition = position
        findViewById<TextView>(R.id.position_tv).text = "${(position + 1)}/${images.size}"
    }


    /**
     * The back key is routed through back() so a result is always set. Returning true stops the
     * default back handling from running as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                back()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
