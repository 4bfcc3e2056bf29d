/*
 * Runs a one-time, four-page swipeable introduction, each page a full-screen image, then hands the
 * user on to login. init calls initViews, which builds every page view up front into the shared
 * views list and gives that list to ViewPagerAdapter. The adapter only attaches and detaches those
 * prebuilt views, and it wires a click handler onto the last page. That handler marks the first
 * start as done, asks the one-key login SDK for phone info and routes to a login screen based on
 * the status. onDestroy walks the same list to release each page's image.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.caldevia.R
import com.caldevia.app.Constants
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.baseutils.utils.BitmapUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.util.OneKeyLoginHelper

class GuideActivity : BsActivity() {
    override fun layoutViewId(): Int {
        return R.layout.activity_guide
    }

    override fun init(savedInstanceState: Bundle?) {
        initViews()
    }

    private var bitmapUtils: BitmapUtils? = null
    private var vpAdapter: ViewPagerAdapter? = null
    private var introduceBg: ImageView? = null
    private var introdeceVeiw: View? = null
    /**
     * Array order is page order, and createPageList indexes straight into it, so no more than 4
     * pages can be built.
     */
    private val imageBgs = intArrayOf(R.mipmap.introduce1, R.mipmap.introduce2, R.mipmap.introduce3, R.mipmap.introduce4)
    /**
     * Filled by createPageList, read by the adapter and walked again in onDestroy, so all three
     * see the same view instances.
     */
    private var views: MutableList<View> = ArrayList()
    private fun initViews() {
        bitmapUtils = BitmapUtils()
        // The pages must exist before the adapter is created and attached, because the adapter
        // reports its count from this same list.
        createPageList(4)
        vpAdapter = ViewPagerAdapter(views)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = vpAdapter
    }

    /**
     * 创建视图列表
     *
     * @param num 视图的数量
     */
    private fun createPageList(num: Int): List<View> {
        for (i in 0 until num) {
            // Page i takes imageBgs[i]; with num = 5 the fifth call would throw
            // ArrayIndexOutOfBoundsException.
            views.add(createPageView(imageBgs[i]))
        }
        return views
    }

    /**
     * 创建一个单独的视图
     *
     * @param resId 图片资源的id
     */
    private fun createPageView(resId: Int): View {
        // Inflated with no parent so the adapter can add it to the pager later; both fields are
        // overwritten on every call and end up holding only the last page.
        introdeceVeiw = LayoutInflater.from(this).inflate(R.layout.guide_view, null)
        introduceBg = introdeceVeiw?.findViewById(R.id.introduce_bg)
        // If bitmapUtils is null the safe call passes null and the page shows no image.
        introduceBg?.setImageBitmap(bitmapUtils?.readBitMap(this, resId))
        return introdeceVeiw!!
    }

    /**
     * Pages are never recreated: destroyItem only detaches a view and instantiateItem re-attaches
     * the same one.
     */
    inner class ViewPagerAdapter(private val views: List<View>?) : PagerAdapter() {


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views!![position])
        }

        override fun getCount(): Int {
            return views?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views!![position], 0)
            // Only the final page is clickable, and the listener is set again each time that page
            // is re-attached.
            if (position == views!!.size - 1) {
                views[position].setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        SPF.setKeyAppIsFirstStart("false")
                        getPhoneInfo()
                    }
                })
            }
            return views[position]
        }

        /**
         * instantiateItem returns the view itself as the page key, so an identity check is enough.
         */
        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        /**
         * Returning null means the adapter keeps no state across configuration changes.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        fun getPhoneInfo() {
            OneKeyLoginManager.getInstance().getPhoneInfo(object : GetPhoneInfoListener {
                override fun getPhoneInfoStatus(status: Int, result: String?) {
                    // The status is stored globally before routing, so later screens can read
                    // which branch was taken.
                    Constants.getPhoneInfoStatusCode = status
                    // Status 1022 opens the SDK login page, and any other status falls back to
                    // LoginActivity; the guide finishes in both cases.
                    if (1022 == status) {
                        OneKeyLoginHelper.getInstance().openLoginActivity(this@GuideActivity)
                    } else {
                        startActivity(Intent(this@GuideActivity, LoginActivity::class.java))
                    }
                    finish()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (bitmapUtils != null && bitmapUtils != null) {
            for (view in views) {
                bitmapUtils?.releaseImageViewResouce(view.findViewById<ImageView>(R.id.introduce_bg))
            }
        }
    }
}
