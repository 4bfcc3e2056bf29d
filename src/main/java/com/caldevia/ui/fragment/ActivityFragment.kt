/*
 * Shows a paged list of ActivityInfoBean entries under a HotFragmentHeader, with each row drawn by
 * ActivityFragmentItem, and tapping a row opens ActivityDetailActivity. Pages of ten are fetched
 * through p.getActivityList. onRefresh restarts at page 1, loadMore asks for the page after
 * pageNum, and onLoadMoreArrived advances pageNum. Praise taps are sent through p, and the
 * fragment patches its own mData and redraws the adapter in three cases: when
 * refreshPraiseSuccessData or refreshCancelPraiseSuccessData is called, or when an
 * ActivityDetailRefreshEvent arrives on the main thread. The fragment stays registered on the
 * default EventBus from onCreate until onDestroy.
 */
package com.caldevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.ActivityInfoBean
import com.caldevia.event.ActivityDetailRefreshEvent
import com.caldevia.ui.activity.ActivityDetailActivity
import com.caldevia.ui.contract.presenter.ActivityFragmentPre
import com.caldevia.ui.item.ActivityFragmentItem
import com.caldevia.ui.item.HotFragmentHeader
import com.caldevia.ui.item.OnDynamicItemListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityFragment : BaseListFragment<ActivityInfoBean, ActivityFragmentPre>(), OnDynamicItemListener {

    private val PAGESIZE = 10
    /**
     * This is the last page known to have arrived. onRefresh resets it to 1 and only
     * onLoadMoreArrived raises it, so a load-more that never arrives leaves it unchanged and the
     * next loadMore asks for the same page again.
     */
    private var pageNum = 1

    override fun setRefreshMode(): Int = 0

    override fun newP(): BasePresent<*> {
        return ActivityFragmentPre(context!!)
    }

    override fun setEmptyLayoutID(): Int {
       return  R.layout.layout_list_fragment_empty
    }

    override fun initItem(viewType: Int): ViewHolderItem<ActivityInfoBean>? {
        return ActivityFragmentItem(context!!, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate rather than with the views means refreshActivityList can receive
        // events for as long as the fragment exists, until onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    private var hotFragmentHeader: HotFragmentHeader? = null

    override fun initData(savedInstanceState: Bundle?) {
        //添加头部布局
        hotFragmentHeader = HotFragmentHeader(context)
        addHeadView(hotFragmentHeader)

        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                var intent = Intent(activity, ActivityDetailActivity::class.java)
                // The detail screen receives the tapped row's momentsId under the key detailId.
                intent.putExtra("detailId", mData[position].momentsId)
                startActivity(intent)
            }
        })

    }


    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
    }

    fun setList(list: List<ActivityInfoBean>) {
        setDataList(list)
    }

    /**
     * The next page is requested, and the page number moves forward only once it arrives. Page 1
     * is the first page.
     */
    override fun loadMore() {
        p.getActivityList(pageNum + 1, PAGESIZE)
    }

    override fun onLoadMoreArrived() {
        pageNum++
    }

    override fun onRefresh() {
        if (p != null) {
            pageNum = 1
            p.getActivityList(pageNum, PAGESIZE)
        }
    }

    override fun onPraise(position: Int) {
        // No request is made when mData is null or the row at position is null.
        if (mData != null && mData[position] != null) {
            p.userPraise(mData[position].momentsId)
        }
    }

    override fun cancelPraise(position: Int) {
        if (mData != null && mData[position] != null) {
            p.userCancelPraise(mData[position].momentsId)
        }
    }

    override fun comment(position: Int, view: View) {

    }

    override fun delete(position: Int) {
    }

    override fun sayHi(position: Int) {
    }

    override fun moreFunction(position: Int) {
    }

    fun refreshPraiseSuccessData(momentsId: Int) {
        // Every entry with a matching momentsId is marked praised and gains one, so a count of 7
        // becomes 8. The whole list is then redrawn rather than a single row.
        for (info in mData) {
            if (info.momentsId == momentsId) {
                info.praise = true
                info.praiseCount = info.praiseCount + 1
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * This mirrors the praise update: praise is cleared and the count drops by one, so 5 becomes
     * 4.
     */
    fun refreshCancelPraiseSuccessData(momentsId: Int) {
        for (info in mData) {
            if (info.momentsId == momentsId) {
                info.praise = false
                info.praiseCount = info.praiseCount - 1
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshActivityList(event: ActivityDetailRefreshEvent) {
        // An event that comes before any data has loaded is dropped.
        if (mData == null) return
        for (info in mData) {
            // The event's values replace praise, praiseCount and discussCount outright instead of
            // adjusting them. So if the event carries a praiseCount of 3, the row shows 3 whatever
            // it held before.
            if (info.momentsId == event.momentsId) {
                info.praise = event.isPraise
                info.praiseCount = event.praiseCount
                info.discussCount = event.discussCount
            }
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
