/*
 * Shows the love-tips catalogue as a list backed by LoveBookPre. initData tints the list, wires
 * item taps and adds a footer spacer before asking the presenter for the list. Tapping an entry
 * opens LoveBookItemActivity with the entry's id and title as extras. Refresh and load-more are
 * empty overrides, so the list comes only from the single request in initData.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.bean.LoveBookBean
import com.caldevia.ui.contract.presenter.LoveBookPre
import com.caldevia.ui.item.LoveBookItem

/**
 * 恋爱秘籍
 */
class LoveBookActivity : BaseListActivity<LoveBookBean, LoveBookPre>() {

    private var titleLayout: BaseTitleLayout? = null
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("恋爱秘籍")
        this.titleLayout = titleLayout
        return true
    }

    override fun newP() = LoveBookPre()

    override fun setRefreshMode() = 3

    override fun initItem(viewType: Int) = LoveBookItem()

    override fun initData(savedInstanceState: Bundle?) {
        mRecyclerView?.setBackgroundColor(getResourceColor(R.color.color_F6F7F9))
        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Taps are ignored when the data list is missing or the tapped entry is null.
                if (mData == null || mData.get(position) == null) return
                var intent = Intent(this@LoveBookActivity, LoveBookItemActivity::class.java)
                // These keys must match what LoveBookItemActivity reads: getIntExtra("data", 0)
                // for the id and getStringExtra("title") for the heading.
                intent.putExtra("data", mData.get(position).id)
                intent.putExtra("title", mData.get(position).title)
                startActivity(intent)
            }

        })
        // Adds 25dp of blank space after the last row, in the same background colour as the list.
        var view = LinearLayout(this)
        var pm = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(25F))
        view.layoutParams = pm
        view.setBackgroundColor(getResourceColor(R.color.color_F6F7F9))
        mAdapter.addFooterView(view)

        // The request is sent only after the click listener and footer are attached to the
        // adapter.
        getP().getLoveBookList()
    }

    override fun loadMore() {
    }

    override fun onRefresh() {
    }
}
