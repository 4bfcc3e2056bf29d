/*
 * Shows the user's previously submitted feedback in a BaseListActivity, with rows rendered by
 * FeedBackListItem. The backing list is registered with setDataList before FeedBackListPre is
 * asked to fetch data. Refresh and load-more are empty here, so data arrives only from the
 * presenter.
 */
package com.caldevia.ui.activity

import android.os.Bundle

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.FeedbackListBean
import com.caldevia.ui.contract.presenter.FeedBackListPre
import com.caldevia.ui.item.FeedBackListItem

class FeedBackListActivity : BaseListActivity<FeedbackListBean,FeedBackListPre>() {
    override fun addTitle(titleLayout: BaseTitleLayout?) =true.apply {
        titleLayout?.setTitle("我的反馈")
    }

    override fun newP(): BasePresent<*> {
       return  FeedBackListPre()
    }

    override fun setRefreshMode(): Int {
        return 3
    }

    override fun initItem(viewType: Int): ViewHolderItem<FeedbackListBean> {
        return FeedBackListItem(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mRecyclerView.setBackgroundResource(R.color.color_F6F7F9)
        // The list is handed over before the request so the presenter's results have a target to
        // fill.
        setDataList(list)
        p.getFeedbackList()
    }

    override fun onRefresh() {
    }

    override fun loadMore() {
    }
    private var list=ArrayList<FeedbackListBean>()
}
