/*
 * Shows a list of LoveBookBean entries, each rendered by CommonDeceptionItem, with dividers
 * between rows. The list is loaded once through the presenter in initData. onRefresh and loadMore
 * do nothing, so this screen never reloads or pages the list. Tapping a row opens WebViewActivity
 * with that row's detailUrl and the type "loveBookDetail".
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.LoveBookBean
import com.caldevia.ui.contract.presenter.CommonDeceptionPre
import com.caldevia.ui.item.CommonDeceptionItem

/**
 * 常见骗术
 */
class CommonDeceptionActivity : BaseListActivity<LoveBookBean, CommonDeceptionPre>() {
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("常见骗术")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun newP(): BasePresent<*> {
        return CommonDeceptionPre()
    }

    override fun setRefreshMode(): Int {
        // The base list class reads this mode number, and its meaning is defined there.
        return 3
    }

    override fun initItem(viewType: Int): ViewHolderItem<LoveBookBean> {
        return CommonDeceptionItem()
    }

    override fun onRefresh() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The divider is drawn from the drawable item_divider_height, using
        // LinearLayoutManager.HORIZONTAL as its orientation.
        addItemDecoration(RecycleViewDivider(this@CommonDeceptionActivity, LinearLayoutManager.HORIZONTAL, R.drawable.item_divider_height))

        mAdapter.setOnRecyclerItemClickListener(OnRecyclerItemClickListener { view, position ->
            if (mData != null && mData[position] != null) {
                val intent = Intent(this@CommonDeceptionActivity, WebViewActivity::class.java)
                intent.putExtra("url", mData[position].detailUrl)
                intent.putExtra("type", "loveBookDetail")
                startActivity(intent)
            }
        })
        // This is the only place the list is requested.
        p.getCommonDeceptionList()
    }

    override fun loadMore() {

    }
}
