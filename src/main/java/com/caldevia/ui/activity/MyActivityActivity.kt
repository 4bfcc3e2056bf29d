/*
 * Shows the user's event sign-ups under three status tabs and pages through them. The selected tab
 * sets statusApp, which is sent with pageNum and pageSize on every list request. Switching tabs or
 * receiving an ActivityPaySuccessEvent restarts from page 1 through onRefresh. Tapping an item
 * opens its redirectUrl in WebViewActivity.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.MyActivityInfoBean
import com.caldevia.event.ActivityPaySuccessEvent
import com.caldevia.ui.contract.presenter.MyActivityPre
import com.caldevia.ui.item.MyActivityItem
import com.caldevia.ui.widget.TabEntity
import kotlinx.android.synthetic.main.activity_my_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的活动
 */
class MyActivityActivity : BaseListActivity<MyActivityInfoBean, MyActivityPre>() {
    override fun layoutViewId() = R.layout.activity_my_activity

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("我的活动")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun newP() = MyActivityPre(this)

    override fun setEmptyLayoutID() = R.layout.empty_list_layout

    override fun initItem(viewType: Int) = MyActivityItem(this@MyActivityActivity)

    private var pageNum: Int = 1
    private var pageSize: Int = 10
    private var statusApp: Int = 6       // 状态：6-已报名 7-参加过 2-未通过
    /**
     * Tab order here must match the position-to-status mapping in onTabSelect.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun initData(savedInstanceState: Bundle?) {
        // Clearing first keeps tabs from doubling if initData runs again.
        mTabEntities.clear()
        mTabEntities.add(TabEntity("已报名", R.mipmap.icon_recommend_selected, R.mipmap.icon_recommend_unselected))
        mTabEntities.add(TabEntity("参加过", R.mipmap.icon_dynamic_selected, R.mipmap.icon_dynamic_unselected))
        mTabEntities.add(TabEntity("未通过", R.mipmap.icon_message_selected, R.mipmap.icon_message_unselected))
        tabLayout.setTabData(mTabEntities)
        // Tab 0 matches statusApp's starting value of 6.
        tabLayout.currentTab = 0
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // For example, tapping the second tab sets statusApp to 7 and reloads page 1 for that
            // status.
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> statusApp = 6
                    1 -> statusApp = 7
                    2 -> statusApp = 2
                }
                onRefresh()
            }

            // Reselecting the current tab does nothing; no reload happens.
            override fun onTabReselect(position: Int) {
            }
        })
        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Taps are ignored when the data list is missing or the entry is null.
                if (mData == null || mData.get(position) == null) return
                var intent = Intent(this@MyActivityActivity, WebViewActivity::class.java)
                intent.putExtra("url", mData.get(position).redirectUrl)
                intent.putExtra("type", "activityDetail")
                startActivity(intent)
            }
        })
    }

    override fun loadMore() {
        // The page is advanced only once it arrives. After a refresh pageNum is 1, so the first
        // loadMore asks for page 2, which is items 11–20 with pageSize 10.
        getP().getActivityList(pageNum + 1, pageSize, statusApp)
    }

    /**
     * If a load-more page never arrives, pageNum stays unchanged and the next loadMore asks for
     * the same page again.
     */
    override fun onLoadMoreArrived() {
        pageNum++
    }

    override fun onRefresh() {
        // Resetting here is what makes tab switches and payment events start over at the first
        // page for the current status.
        pageNum = 1
        getP().getActivityList(pageNum, pageSize, statusApp)
    }

    /**
     * 订单支付成功，更新我的活动列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: ActivityPaySuccessEvent) {
        // Runs on the main thread because of ThreadMode.MAIN, and reloads page 1 of whichever tab
        // is selected.
        onRefresh()
    }
}
