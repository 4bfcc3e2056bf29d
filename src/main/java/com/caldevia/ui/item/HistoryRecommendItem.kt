/*
 * Renders one history-recommendation group as a date heading over a three-column grid of
 * HistoryRecommendChildItem cells. bindViews builds the grid and its adapter once over mData.
 * handleData then swaps in the group's users, resets the item click that opens the tapped user's
 * personal home, and asks the adapter to redraw. If bindViews has not run, the adapter is null and
 * those calls are skipped.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.RecommendGroupInfoBean
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.ui.listener.IPraiseListener
import com.caldevia.util.IntentHelper

class HistoryRecommendItem(val context: Context, val listener: IPraiseListener?) : ViewHolderItem<RecommendGroupInfoBean>() {
    private var tvDate: TextView? = null
    private var adapter: BaseRecyclerAdapter<RecommendInfoBaan>? = null
    private var rvHistory: RecyclerView? = null
    /**
     * This list is handed to the adapter in bindViews, and handleData clears and refills it
     * instead of creating a new list.
     */
    private val mData: ArrayList<RecommendInfoBaan> = ArrayList()
    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvDate = v?.findViewById(R.id.tvDate)
        rvHistory = v?.findViewById(R.id.rvHistory)
        // With three columns, a group of 7 users lays out as rows of 3, 3 and 1.
        rvHistory?.layoutManager = GridLayoutManager(context, 3)
        adapter = object : BaseRecyclerAdapter<RecommendInfoBaan>(context, mData) {
            override fun setItem(viewType: Int): ViewHolderItem<out Any?> {
                return HistoryRecommendChildItem(listener)
            }
        }
        rvHistory?.isNestedScrollingEnabled = false
        rvHistory?.adapter = adapter
    }

    override fun handleData(data: RecommendGroupInfoBean?, pos: Int, itemType: Int) {
        data?.let {
            tvDate?.text = it.recommendDate
            mData.clear()
            mData.addAll(it.list)
            adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // position indexes the group's own list, which holds the same entries just
                    // copied into mData.
                    IntentHelper.intentPersonalHome(context, it.list[position].userId)
                }
            })
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_history_recommend
    }
}
