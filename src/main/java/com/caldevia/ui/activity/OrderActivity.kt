/*
 * Lists the user's orders a page at a time on top of BaseListActivity. pageNum tracks the last
 * page that has arrived: a refresh resets it to 1, and a load-more asks for the page after it.
 * Tapping an order of type ACTIVITY opens its redirect URL in WebViewActivity.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.OrderInfoBean
import com.caldevia.ui.contract.presenter.OrderActivityPre
import com.caldevia.ui.item.OrderItem

class OrderActivity : BaseListActivity<OrderInfoBean, OrderActivityPre>() {
    /**
     * This is the last page that has arrived, starting at 1. Each request asks for pageSize (10)
     * rows.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout.let {
            titleLayout?.setTitle("订单")
        }
        titleLayout.let {
            titleLayout?.setBottomLineVisible()
        }
        return true
    }

    override fun setRefreshMode(): Int = 0

    override fun setEmptyLayoutID(): Int = R.layout.empty_list_layout

    override fun newP(): BasePresent<*> = OrderActivityPre(this)

    override fun initItem(viewType: Int): ViewHolderItem<OrderInfoBean> {
        return OrderItem()
    }

    override fun initData(savedInstanceState: Bundle?) {
        mRecyclerView.addItemDecoration(RecycleViewDivider(this, 0, R.drawable.item_divider_height))
        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Only ACTIVITY items respond to a tap, opening WebViewActivity with their
                // redirectUrl and type "activityDetail"; taps on other types do nothing.
                if (mData != null && mData[position] != null && "ACTIVITY" == mData[position].itemType) {
                    var intent = Intent(this@OrderActivity, WebViewActivity::class.java)
                    intent.putExtra("url", mData[position].redirectUrl)
                    intent.putExtra("type", "activityDetail")
                    startActivity(intent)

                }
            }
        })
    }

    override fun loadMore() {
        // The next page is asked for and pageNum moves only once it arrives, so after a refresh
        // the first load-more asks for page 2.
        p.getOrderList(pageNum + 1, pageSize)
    }

    /**
     * This runs only once a page has arrived. For example, after pages 1 and 2 pageNum is 2, so
     * the next load-more asks for page 3.
     */
    override fun onLoadMoreArrived() {
        pageNum++
    }

    /**
     * The next loadMore after this asks for page 2.
     */
    override fun onRefresh() {
        pageNum = 1
        p.getOrderList(pageNum, pageSize)
    }
}
