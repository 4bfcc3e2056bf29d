/*
 * Shows the visitor list in a pull-to-refresh, paged list, or a locked panel with only a visitor
 * count. The LookMePre presenter fetches pages and hands results back through setDataList,
 * showListLayout, showNoVipLayout and stopReflushState. setDataList uses the refresh layout's
 * current state (refreshing, loading or idle) to decide whether a result replaces or extends
 * mData. pageNum counts pages already shown and is shared by onRefresh, onLoadMore and
 * setDataList.
 */
package com.caldevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.bean.LoveInfoBean
import com.caldevia.ui.activity.NotificationMessageActivity
import com.caldevia.ui.activity.OpenVipActivity
import com.caldevia.ui.activity.ReleaseDynamicsActivity
import com.caldevia.ui.contract.presenter.LookMePre
import com.caldevia.ui.item.VisitorItem
import kotlinx.android.synthetic.main.activity_look_me.*

class VisitorFragment : BaseFragment<LookMePre>(), OnRefreshListener, OnLoadMoreListener {

    override fun newP(): BasePresent<*> {
        // context!! throws if the fragment is not attached when the presenter is created.
        return LookMePre(context!!)
    }

    private var adapter: BaseRecyclerAdapter<LoveInfoBean>? = null

    override fun layoutViewId(): Int {
        return R.layout.activity_look_me
    }

    private val PAGESIZE = 10
    private var pageNum = 1

    // The adapter keeps this same list instance, so it must be changed in place and never
    // reassigned.
    private var mData = ArrayList<LoveInfoBean>()

    override fun init(savedInstanceState: Bundle?) {
        initRefreshLayout()
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.addItemDecoration(
            RecycleViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                R.drawable.item_divider_height
            )
        )
        // Every row uses VisitorItem whatever the viewType, so the list has a single row layout.
        adapter = object : BaseRecyclerAdapter<LoveInfoBean>(context, mData) {
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return VisitorItem(this@VisitorFragment.context!!)
            }

        }
        recyclerview.adapter = adapter

        tvOpenVip.setOnClickListener {
            startActivity(Intent(getAct(), OpenVipActivity::class.java))
        }
        tvRelease.setOnClickListener {
            startActivity(Intent(getAct(), ReleaseDynamicsActivity::class.java))
        }
        tvEmptyTitle.text = "还没有访客"
        tvEmptyContent.text = "多上传个人生活照片\n有利于增加曝光度"
    }

    // Auto load-more and load-more on a short list are both off, so a next page is requested only
    // by an explicit pull-up.
    protected fun initRefreshLayout() {
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setEnableOverScrollDrag(false)
        refreshLayout.setEnableOverScrollBounce(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableRefresh(true)
    }

    override fun initDataDelay() {
        super.initDataDelay()

        // autoRefresh starts the refreshing state and calls onRefresh, so the first page arrives
        // while isRefreshing() is true and replaces mData.
        refreshLayout.autoRefresh()

    }

    // The next page is requested and pageNum only goes up once that page arrives, so the first
    // load-more asks for page 2 of 10 items.
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        p.getLookMeList(pageNum + 1, PAGESIZE)

    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {

        // A refresh starts over from page 1, so the next load-more asks for page 2.
        pageNum = 1
        p.getLookMeList(pageNum, PAGESIZE)
    }

    // Shows the count in two labels and hides the whole refresh list, leaving only the locked
    // panel.
    fun showNoVipLayout(lookMeCount: Int) {
        tvLookMeNumber.text = lookMeCount.toString() + "位"
        tvLookMeTips.text = "有" + lookMeCount + "位小主\n偷偷看了你的主页"
        llNoVipLayout.visibility = View.VISIBLE
        refreshLayout.visibility = View.GONE
    }

    fun showListLayout() {
        llNoVipLayout.visibility = View.GONE
        refreshLayout.visibility = View.VISIBLE
    }

    fun setDataList(list: List<LoveInfoBean>) {
        // The branch follows the animation in progress. Example: pageNum 3 and a load-more
        // arrives, so pageNum becomes 4 and the items are appended. A result that arrives when
        // idle replaces the list like a refresh does.
        if (refreshLayout.isRefreshing()) {
            mData.clear()
            mData.addAll(list)
            // The refresh animation closes after 10 ms.
            refreshLayout.finishRefresh(10)
        } else if (refreshLayout.isLoading()) {
            pageNum++
            mData.addAll(list)
            refreshLayout.finishLoadMore()
        } else {
            mData.clear()
            mData.addAll(list)
        }
        // The empty panel shows only when the list has no items and the llEmpty view exists.
        onEmptyChanged(mData.size == 0 && llEmpty != null)
        adapter?.notifyDataSetChanged()
    }

    protected fun onEmptyChanged(isEmpty: Boolean) {
        if (isEmpty) {
            llEmpty.visibility = View.VISIBLE
        } else {
            llEmpty.visibility = View.GONE
        }
    }

    // Ends whichever pull animation is running and leaves mData and pageNum unchanged.
    fun stopReflushState() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(10)
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore()
        }
    }

    fun getMessageListSuccess() {
        // Does something only when the host activity is a NotificationMessageActivity and does
        // nothing for any other host.
        when (val act = getAct()) {
            is NotificationMessageActivity -> {
                act.refreshMessageList()
            }
        }
    }
}
