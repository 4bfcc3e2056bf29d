/*
 * Lists mutual-follow entries as PraiseItem rows with dividers and an empty-state layout. initData
 * asks the presenter for the list and calls readMsg("love"). setAdapterList replaces the shown
 * rows with a given list through setDataList. Refresh and load-more are empty.
 */
package com.caldevia.ui.activity

import android.os.Bundle

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.bean.PraiseInfoBean
import com.caldevia.ui.contract.presenter.MutualLovePre
import com.caldevia.ui.item.PraiseItem

/**
 *  相互关注
 */
class MutualLoveActivity : BaseListActivity<PraiseInfoBean, MutualLovePre>() {

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.tv_title?.text = "相互关注"
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun newP() = MutualLovePre(this)

    override fun initItem(viewType: Int) = PraiseItem(this)

    override fun setEmptyLayoutID() = R.layout.empty_list_layout

    override fun setRefreshMode() = 3

    override fun initData(savedInstanceState: Bundle?) {
        addItemDecoration(RecycleViewDivider(this@MutualLoveActivity,
                0, R.drawable.item_divider))
        getP().getLoveList()
        getP().readMsg("love")
    }


    private var mList: ArrayList<PraiseInfoBean> = arrayListOf()
    /**
     * Clears and refills the same mList, so the same list instance is passed to setDataList every
     * time. An empty input leaves mList empty.
     */
    public fun setAdapterList(list: List<PraiseInfoBean>) {
        if (mList != null)
            mList!!.clear()
        mList?.addAll(list)
        setDataList(mList)
    }

    override fun onRefresh() {
    }

    override fun loadMore() {
    }
}
