/*
 * Shows a paged list of mutual-follow entries on top of BaseListFragment. The base class drives
 * onRefresh, loadMore and onLoadMoreArrived, while the presenter fetches pages of PAGESIZE
 * entries. initDataDelay marks the "love" unread count as read. getMessageListSuccess lets a
 * hosting NotificationMessageActivity refresh its own message list.
 */
package com.caldevia.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.bean.PraiseInfoBean
import com.caldevia.ui.activity.NotificationMessageActivity
import com.caldevia.ui.contract.presenter.MutualConcernPre
import com.caldevia.ui.item.PraiseItem

class MutualConcernFragment : BaseListFragment<PraiseInfoBean, MutualConcernPre>() {
    private val PAGESIZE = 10
    /**
     * Pages are 1-based. onRefresh resets to 1, and loadMore asks for the next page and increments
     * only once it arrives, so the first loadMore asks for page 2.
     */
    private var pageNum = 1 //当前第几页

    private var mList = ArrayList<PraiseInfoBean>()

    override fun newP(): BasePresent<*> = MutualConcernPre(context!!)
    override fun initItem(viewType: Int): ViewHolderItem<PraiseInfoBean> = PraiseItem(context!!) //列表item
    override fun setEmptyLayoutID(): Int = R.layout.empty_list_layout

    override fun initData(savedInstanceState: Bundle?) {
        // Overwrites the text of the empty layout's tvEmpty; view!! requires the fragment's view
        // to exist already.
        view!!.findViewById<TextView>(R.id.tvEmpty)!!.text = "暂无互相关注对象"

        setBackGround(R.color.colorWhite)
        val itemDecoration = RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.item_divider)
        addItemDecoration(itemDecoration)
    }

    override fun initDataDelay() {
        super.initDataDelay()
        // 清空相互关注未读数量
        p.readMsg("love")
    }

    /**
     * Replaces the whole contents of mList with list and hands mList to setDataList; it does not
     * append to what is already shown.
     */
    fun setAdapterList(list: List<PraiseInfoBean>) {
        if (mList != null) {
            mList.clear()
        }
        mList.addAll(list)
        setDataList(mList)
    }

    /**
     * Requests pageNum + 1 without changing pageNum; the counter advances only in
     * onLoadMoreArrived.
     */
    override fun loadMore() {
        //加载下一页
        p.getLoveList(pageNum + 1, PAGESIZE)
    }

    override fun onLoadMoreArrived() {
        pageNum++
    }

    override fun onRefresh() {
        pageNum = 1
        p.getLoveList(pageNum, PAGESIZE)
    }

    fun getMessageListSuccess() {
        // The refresh call is made only when the host activity is a NotificationMessageActivity;
        // in any other host this method does nothing.
        if (act is NotificationMessageActivity) {
            (act as NotificationMessageActivity).refreshMessageList()
        }
    }
}
