/*
 * Runs the recommendation screen: three tabs linked to a pager of three child fragments, a
 * clickable banner, a wave "matching" animation, and dialogs for a content message and an app
 * upgrade. init starts location polling, then builds the views, then asks the presenter for query
 * data and the banner ad. The first recommendation list load waits for initDataDelay. Location
 * fixes go to the presenter until locationSuccess is called, which stops polling. Tab items and
 * pager pages share positions 0 to 2, so an index means the same page in both lists.
 */
package com.caldevia.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.AdBean
import com.caldevia.bean.TablayoutItemBean
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.contract.presenter.RecommendFragmentPre
import com.caldevia.ui.dialog.SoulSootherDialog
import com.caldevia.ui.dialog.VersionUpgradeDialog
import com.caldevia.ui.item.RecommendTablayoutItem
import com.caldevia.ui.view.CoordinatorLayoutViewPager
import com.caldevia.ui.view.WaveView
import com.caldevia.ui.widget.MyPagerAdapter
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.update.UpdateService
import io.reactivex.functions.Consumer

class RecommendFragment : BaseFragment<RecommendFragmentPre>(), AMapLocationListener {

    /**
     * A new dialog replaces this one on each initSoulSootherDialog call with non-empty content.
     */
    private var soulSootherDialog: SoulSootherDialog? = null
    private var tablayoutAdapter: BaseRecyclerAdapter<TablayoutItemBean>? = null
    /**
     * Kept as a field so the permission callback can dismiss the same dialog it was built with.
     */
    var upGradeDialog: VersionUpgradeDialog? = null

    override fun newP(): BasePresent<*> = RecommendFragmentPre(context)

    override fun layoutViewId() = R.layout.fg_recommend

    private var userId: Int = 0
    private var mlocationClient: AMapLocationClient? = null
    /**
     * Stays true until locationSuccess runs, and gates whether onLocationChanged forwards fixes to
     * the presenter.
     */
    private var isFirstLocation = true
    /**
     * initView reads view!!, so this relies on the base class calling init after the layout is
     * inflated.
     */
    override fun init(savedInstanceState: Bundle?) {
        initLocation()
        initView()
        p.addQuery()
        p.getBannerAd()
    }


    /**
     * 显示动画
     */

    fun showAnimation() {
        // Swaps the list area for the centred avatar, wave and matching text, then starts the
        // wave, which in turn schedules action to swap them back.
        view!!.findViewById<CoordinatorLayout>(R.id.cdlayout)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.ivCenterImage)!!.visibility = View.VISIBLE
        view!!.findViewById<WaveView>(R.id.waveView)!!.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvMatching)!!.visibility = View.VISIBLE
        // The avatar URL comes from the cached preferences value and is drawn as a circle.
        ImgLoadUtil.displayCircle(view!!.findViewById<ImageView>(R.id.ivCenterImage)!!, SPF.getKeyHeadUrl())
        initWaveView()
    }

    fun showRecommentList(){
        view!!.findViewById<CoordinatorLayout>(R.id.cdlayout)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.ivCenterImage)!!.visibility = View.GONE
        view!!.findViewById<WaveView>(R.id.waveView)!!.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvMatching)!!.visibility = View.GONE
    }

    /**
     * Posted by initWaveView to restore the list and stop the wave. onDestroyView removes it so it
     * never runs after the view is gone, where view!! would throw.
     */
    val action = Runnable {
        view!!.findViewById<CoordinatorLayout>(R.id.cdlayout)?.visibility = View.VISIBLE
        view!!.findViewById<WaveView>(R.id.waveView)?.stopImmediately()
        view!!.findViewById<ImageView>(R.id.ivCenterImage)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvMatching)?.visibility = View.GONE

    }

    /**
     * Filled in initView in the same order as tablayoutItems, so position n selects both tab n and
     * page n.
     */
    private val fragments = ArrayList<Fragment>()
    private var tablayoutItems = ArrayList<TablayoutItemBean>()
    private fun initWaveView() {
        // The wave starts from radius 70, one pulse lasts 3000 ms, and circles are filled with the
        // pale red colour.
        view!!.findViewById<WaveView>(R.id.waveView)!!.setInitialRadius(70f);
        view!!.findViewById<WaveView>(R.id.waveView)!!.setDuration(3000);
        view!!.findViewById<WaveView>(R.id.waveView)!!.setStyle(Paint.Style.FILL);
        view!!.findViewById<WaveView>(R.id.waveView)!!.setColor(ResourcesUtils.getColor(R.color.color_FFD7D7));
        view!!.findViewById<WaveView>(R.id.waveView)!!.start();
        // action fires 3500 ms after start, 500 ms after the end of one 3000 ms pulse.
        view!!.findViewById<WaveView>(R.id.waveView)!!.postDelayed(action,3500)
    }

    private fun initView() {
        //推荐列表
        view!!.findViewById<RecyclerView>(R.id.tabLayout)!!
            .layoutManager = GridLayoutManager(context, 3)

        // The list is cleared before the three tabs are added. Only the first starts chosen, and
        // the 3-column grid lays the three tabs out in one row.
        tablayoutItems.clear()
        tablayoutItems.add(TablayoutItemBean("最新推荐", true))
        tablayoutItems.add(TablayoutItemBean("历史推荐", false))
        tablayoutItems.add(TablayoutItemBean("我关注的", false))
        // The adapter shares tablayoutItems, so changing isChoose and calling notifyDataSetChanged
        // is enough to redraw the tabs.
        tablayoutAdapter = object : BaseRecyclerAdapter<TablayoutItemBean>(context, tablayoutItems) {
            override fun setItem(viewType: Int): ViewHolderItem<*> = RecommendTablayoutItem()

        }

        view!!.findViewById<RecyclerView>(R.id.tabLayout)!!.apply {
            adapter = tablayoutAdapter
        }
        tablayoutAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(itemView: View?, position: Int) {
                // Tapping the tab already chosen does nothing. Example: tab 0 chosen, tap 2, so
                // tab 2 is marked and the pager jumps to page 2 without animation.
                if (!tablayoutItems[position].isChoose) {
                        setSeleteTab(position)
                        view!!.findViewById<CoordinatorLayoutViewPager>(R.id.vp)!!.setCurrentItem(position, false)
                }
            }
        })

        fragments.add(LatestRecommendFragment())
        fragments.add(HistoryRecommendFragment())
        fragments.add(MyLoveFragment())
        // With three pages, a limit of 2 keeps all three child fragments alive from any page.
        view!!.findViewById<CoordinatorLayoutViewPager>(R.id.vp)!!.offscreenPageLimit = 2
        view!!.findViewById<CoordinatorLayoutViewPager>(R.id.vp)!!.adapter =
            MyPagerAdapter(childFragmentManager, fragments)
        view!!.findViewById<CoordinatorLayoutViewPager>(R.id.vp)!!.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps tabs in step with swipes. After a tab tap, this second call finds the tab
            // already chosen and returns at once.
            override fun onPageSelected(position: Int) {
                setSeleteTab(position)
            }
        })

        view!!.findViewById<AppBarLayout>(R.id.app_bar)!!.apply {
            addOnOffsetChangedListener(object :
                AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(
                    appBarLayout: AppBarLayout?,
                    verticalOffset: Int
                ) {
                    // Only logs the app bar offset and changes nothing.
                    Ld.i("dms", "verticalOffset--------------$verticalOffset")
                }
            })
        }


        view!!.findViewById<ImageView>(R.id.ivBanner)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // imageUrl is empty until showBanner runs, so tapping the placeholder banner opens
                // nothing.
                if(EmptyUtils.isNotEmpty(imageUrl)){
                    val intent = Intent(act,WebViewActivity::class.java)
                    intent.putExtra("url",imageUrl)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Clears every flag and then sets one, so exactly one tab stays chosen. Example: choosing 1
     * from [true,false,false] gives [false,true,false]. An already chosen position skips the
     * redraw.
     */
    fun setSeleteTab(position: Int) {
        if (!tablayoutItems[position].isChoose) {
            tablayoutItems.forEach {
                it.isChoose = false
            }
            tablayoutItems[position].isChoose = true
            tablayoutAdapter?.notifyDataSetChanged()
        }
    }

    private fun initLocation() {
        //初始化定位
        mlocationClient = AMapLocationClient(context)
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mlocationClient?.setLocationListener(this)
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;

        // Continuous mode: a fix is requested every 2000 ms until stopLocation is called.
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient?.setLocationOption(mLocationOption)
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，也无需调用stopLocation()方法移除请求，定位sdk内部会移除
        //启动定位
        mlocationClient?.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // errorCode 0 marks a successful fix. A null location or any other code is ignored, and
        // polling goes on.
        if (location != null && location.errorCode == 0) {
            if (isFirstLocation) {
                // Each fix that arrives while the flag is true is sent, so fixes 2 s apart can
                // reach the presenter more than once before locationSuccess clears it.
                p.setLocation(location.latitude, location.longitude)
            }

        }
    }


    fun locationSuccess() {
        // This is called from outside once a location has been handled, and it stops further
        // uploads and the location polling for the rest of this fragment's life.
        isFirstLocation = false
        mlocationClient?.stopLocation()

    }


    private  var imageUrl = ""

    fun showBanner(url:AdBean){
        // Loads the ad image with corner radius 8 and uses the top background drawable as
        // placeholder.
        ImgLoadUtil.displayRoundCircle(
            view!!.findViewById<ImageView>(R.id.ivBanner)!!,
            8,
            url.imgUrl,
            R.mipmap.icon_recommed_top_bg
        )

        // Only the jump target is kept, for the banner click handler to open in the web view.
        imageUrl = url.jumpUrl

    }



    override fun initDataDelay() {
        super.initDataDelay()
        // The first recommendation list request runs here rather than in init. The true argument
        // is passed to the presenter as given.
        p.getRecommendList(true)
    }

    fun initSoulSootherDialog(content: String?) {
        // Null or empty content shows no dialog and leaves the previous dialog reference
        // unchanged.
        if (EmptyUtils.isNotEmpty(content)) {
            soulSootherDialog = SoulSootherDialog(activity)
            soulSootherDialog?.setSoulSootherContent(content)
            soulSootherDialog?.show()
        }
    }

    fun initVersionUpgradeDialog(content: String, downloadUrl: String, isForce: Boolean) {
        // Builds a fresh dialog each call and overwrites the field.
        upGradeDialog  = VersionUpgradeDialog(activity)
        upGradeDialog?.setUpGradeContent(content)
        upGradeDialog?.setForce(isForce)
        upGradeDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(data: Any?) {
                // The permission request is bound to this fragment, and the result arrives in
                // accept below.
                val rxPermissions = RxPermissions(this@RecommendFragment)
                rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean?) {
                            if (aBoolean!!) {
                                ToastUtils.toastShort("后台已开始下载，请稍等")
                                // Starts the background download of downloadUrl into the given
                                // store directory, with both notification flags set to -1.
                                UpdateService.Builder
                                    .create(downloadUrl)
                                    .setStoreDir("zhenshuang/apk")
                                    .setDownloadSuccessNotificationFlag(-1)
                                    .setDownloadErrorNotificationFlag(-1)
                                    .build(context)
                                // An optional upgrade just closes the dialog. A forced one
                                // finishes the host activity once the download has started.
                                if (!isForce) {
                                    upGradeDialog?.dismiss()
                                } else {
                                    activity?.finish()
                                }
                            } else {
                                // Reached when the storage permission is denied. No download
                                // starts and the dialog stays open.
                                ToastUtils.toastShort("下载出错，请查看是否配置相关权限！")
                            }
                        }
                    })
            }
        })
        upGradeDialog?.show()
    }

    override fun onDestroyView() {
        // Removes the pending action before the view is torn down, while view can still be found.
        view?.findViewById<WaveView>(R.id.waveView)?.removeCallbacks(action)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling, then destroys the client and its local service, and clears the field.
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation() //停止定位后，本地定位服务并不会被销毁
            mlocationClient!!.onDestroy() //销毁定位客户端，同时销毁本地定位服务。
            mlocationClient = null
        }

    }
}
