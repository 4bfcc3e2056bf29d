/*
 * Shows the users the current user has liked in a two-column grid and reloads them from the
 * presenter each time the page becomes visible. mList is the one backing list: setAdapterList
 * replaces its contents, cancelSuccess removes a row, and each passes it on to setDataList. Item
 * clicks and cancel callbacks index into it by position, while the pull-refresh and load-more
 * hooks do nothing.
 */
package com.caldevia.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.LoveInfoBean
import com.caldevia.ui.contract.presenter.MyLoveFragmentPre
import com.caldevia.ui.item.MyLoveRevisionItem
import com.caldevia.util.IntentHelper

/**
 * 我喜欢的人
 */
class MyLoveFragment : BaseListFragment<LoveInfoBean, MyLoveFragmentPre>(), MyLoveRevisionItem.OnPraiseListener {
    /**
     * Click and cancel positions index into this list, so it must match what setDataList last
     * received.
     */
    private var mList: ArrayList<LoveInfoBean> = ArrayList()
    override fun layoutViewId(): Int {
        return R.layout.fg_my_love
    }

    override fun initItem(viewType: Int): ViewHolderItem<LoveInfoBean> {
        return MyLoveRevisionItem(context, this)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun setRefreshMode(): Int {
        return 3
    }

    override fun setEmptyLayoutID(): Int {
        return R.layout.empty_love_bg
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // The empty layout must contain tvEmpty, or the non-null assertion throws.
        empty_view.findViewById<TextView>(R.id.tvEmpty)!!.text = "目前还没有关注的人，系统给你推荐了\n最符合你心意的人选，快去看看吧！"
    }

    override fun initData(savedInstanceState: Bundle?) {
        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                IntentHelper.intentPersonalHome(act, mList[position].userId)
            }
        })
        // Registers the still-empty list before any data has loaded.
        setDataList(mList)
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (isVisible)
            // Reloads on every show, so likes changed on other screens appear when the user
            // returns.
            p.getMeLoveList()
    }

    fun setAdapterList(list: List<LoveInfoBean>) {
        // Clearing first makes each load replace the list instead of appending to it.
        mList?.clear()
        mList?.addAll(list)
        setDataList(mList)
    }

    override fun newP(): BasePresent<*> {
        return MyLoveFragmentPre(context!!)
    }

    override fun loadMore() {
    }

    override fun onRefresh() {
    }

    override fun onCancelPraise(position: Int) {
        // The position travels with the userId so that a success reply can remove the matching
        // row.
        p.cancelLoveChoose(position, mList[position].userId)
    }

    fun cancelSuccess(position: Int) {
        // The position must still be valid; a reload between the request and the reply can shift
        // rows or shorten the list.
        mList?.removeAt(position)
        setDataList(mList)
    }

}
