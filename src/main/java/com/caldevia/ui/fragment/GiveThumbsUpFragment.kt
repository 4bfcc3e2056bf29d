/*
 * Lists praise entries in one of two modes, chosen by the "type" argument. "GiveThumbsUpMe" loads
 * the list of those who praised the user and marks praise messages as read. Any other value loads
 * the user's own praises. initData reads the argument, and initDataDelay then sends the matching
 * presenter requests. setAdapterList replaces the shown entries. loadMore and onRefresh are empty,
 * so no paging or reload starts from here.
 */
package com.caldevia.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.bean.PraiseInfoBean
import com.caldevia.ui.contract.presenter.GiveThumbsUpPre
import com.caldevia.ui.item.PraiseItem

/**
 * 赞过我的/我赞过的Fragment
 */
class GiveThumbsUpFragment : BaseListFragment<PraiseInfoBean, GiveThumbsUpPre>() {

    /**
     * One list instance is reused: each setAdapterList call clears and refills it rather than
     * replacing it.
     */
    private var mList = mutableListOf<PraiseInfoBean>()
    private val ARGS_ITEM = "type"
    var item = ""

    /**
     * This is a member function, so it needs an existing instance. It returns a new fragment
     * carrying the bundle and leaves the caller's own item unchanged.
     */
    fun newInstance(item: String): GiveThumbsUpFragment {
        val fragment = GiveThumbsUpFragment()
        val args: Bundle = Bundle()
        args.putString(ARGS_ITEM, item)
        fragment.arguments = args
        return fragment
    }

    override fun initItem(viewType: Int): ViewHolderItem<PraiseInfoBean> {
        return PraiseItem(context)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun setEmptyLayoutID(): Int {
        return R.layout.empty_list_layout
    }

    override fun setRefreshMode(): Int {
        return 3
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both !! operators throw if the fragment has no arguments or no "type" string, as happens
        // when it is created without newInstance.
        item = arguments!!.getString(ARGS_ITEM)!!
        addItemDecoration(RecycleViewDivider(context,0,R.drawable.item_divider))
    }

    override fun initDataDelay() {
        super.initDataDelay()
        // Only an exact match picks the praised-me mode; any other string, including an empty one,
        // falls to the else branch.
        if ("GiveThumbsUpMe" == item) {
            getP().getPraiseMeList()
            // 清空往来互动,赞未读数量
            getP().readMsg("praise")
        } else {
            getP().getMePraiseList()
        }
    }

    /**
     * For example, passing 4 entries after an earlier 10 leaves mList holding just those 4.
     */
    fun setAdapterList( list: List<PraiseInfoBean>) {
        if (mList != null) {
            mList.clear()
        }
        mList.addAll(list)
        setDataList(mList)
    }

    override fun loadMore() {

    }

    override fun onRefresh() {

    }

    override fun newP(): BasePresent<*> {
        return GiveThumbsUpPre(context!!)
    }

}
