/*
 * Lists system messages in pages of ten using BaseListActivity. SystemMessagePre fetches each page
 * and SystemMessageItem renders each SystemMessageBean. onRefresh resets to page 1, loadMore asks
 * for the page after pageNum, and onLoadMoreArrived advances pageNum, so pageNum names the last
 * page received. Tapping a row opens the personal home of that message's userId.
 */
package com.caldevia.ui.activity

import android.os.Bundle

import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.SystemMessageBean
import com.caldevia.ui.contract.presenter.SystemMessagePre
import com.caldevia.ui.item.SystemMessageItem
import com.caldevia.util.IntentHelper

class SystemMessageActivity : BaseListActivity<SystemMessageBean, SystemMessagePre>() {
    private val PAGESIZE = 10
    private var pageNum = 1

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("系统消息")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun newP(): BasePresent<*> {
        return SystemMessagePre(this)
    }

    override fun initItem(viewType: Int): ViewHolderItem<SystemMessageBean> {
        return SystemMessageItem(this)
    }

    override fun setRefreshMode(): Int {
        return 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        // position indexes mData directly, and a null entry at that position is ignored instead of
        // opened.
        this.mAdapter.setOnRecyclerItemClickListener { view, position ->
            if (this.mData.get(position) != null) {
                IntentHelper.intentPersonalHome(this@SystemMessageActivity, this.mData.get(position).userId)
            }
        }
    }

    override fun loadMore() {
        // Incremented only once the page arrives, so the first load more after a refresh asks for
        // page 2 until it gets it.
        p.getSystemMessageList(pageNum + 1, PAGESIZE)
    }

    override fun onLoadMoreArrived() {
        pageNum++
    }

    /**
     * Example: a refresh sets pageNum to 1, the next loadMore requests page 2, its arrival makes
     * pageNum 2, and the following request is page 3.
     */
    override fun onRefresh() {
        pageNum = 1
        p.getSystemMessageList(pageNum, PAGESIZE)
    }


}
