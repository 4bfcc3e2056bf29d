/*
 * Shows a list of DynamicMessageInfoBean rows, each drawn by DynamicsMessageItem under a titled
 * bar with a bottom line. The rows are requested from the presenter through getMessageList at the
 * end of initData, after the divider and click listener are set up. Tapping a row opens
 * DynamicsDetailActivity for that row's moment.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.DynamicMessageInfoBean
import com.caldevia.ui.contract.presenter.DynamicsMessagePre
import com.caldevia.ui.item.DynamicsMessageItem

class DynamicsMessageActivity : BaseListActivity<DynamicMessageInfoBean, DynamicsMessagePre>() {
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("消息")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun onRefresh() {
    }

    override fun loadMore() {
    }

    override fun setRefreshMode(): Int {
        return 3
    }

    override fun newP(): BasePresent<*> {
        return DynamicsMessagePre(this)
    }

    /**
     * The same item is returned for every view type, so every row uses one layout.
     */
    override fun initItem(viewType: Int): ViewHolderItem<DynamicMessageInfoBean> {
        return DynamicsMessageItem(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Draws the item_divider_height drawable between rows.
        addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.item_divider_height))
        mAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A null list or a null entry at the tapped position makes the tap do nothing.
                if (mData != null && mData!![position] != null) {

                    val intent = Intent(this@DynamicsMessageActivity, DynamicsDetailActivity::class.java)
                    // Passes the tapped row's userMomentsId under the key "dynamicsId".
                    intent.putExtra("dynamicsId", mData!![position]!!.userMomentsId)
                    startActivity(intent)
                }
            }
        })


        //获取消息列表
        p.getMessageList()
    }
}
