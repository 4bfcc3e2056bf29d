/*
 * Shows a paged list of notification messages, either all of them or only unread ones, as chosen
 * by msgFlg. The host passes an unread count to setUnreadMessageNumber. A positive count switches
 * to unread-only and shows tvHistory, and tapping tvHistory switches back to all messages. Each
 * switch reloads from page 1. Both onRefresh and loadMore send pageNum, PAGESIZE and msgFlg to the
 * presenter. Tapping a row opens DynamicsDetailActivity for that entry's userMomentsId.
 */
package com.caldevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.DynamicMessageInfoBean
import com.caldevia.ui.activity.DynamicsDetailActivity
import com.caldevia.ui.activity.NotificationMessageActivity
import com.caldevia.ui.contract.presenter.DynamicsMessageFragmentPre
import com.caldevia.ui.item.DynamicsMessageItem
import kotlinx.android.synthetic.main.fg_dynamics_message.*

/**
 * 动态-通知消息列表
 */
class DynamicsMessageFragment : BaseListFragment<DynamicMessageInfoBean, DynamicsMessageFragmentPre>() {

    // 0：全部，1：未读
    private var msgFlg = 0
    // Page size sent with every request, for both a refresh and a load-more.
    private val PAGESIZE = 10
    // 分页查询自增加参数
    private var pageNum = 1
    // The host's unread count when it comes before this page's view exists; initData applies it.
    private var unreadNumber: Int? = null

    override fun layoutViewId(): Int {
        return R.layout.fg_dynamics_message
    }

    override fun isAutoRefresh(): Boolean {
        return false
    }

    override fun setEmptyLayoutID(): Int {
        return R.layout.empty_list_layout
    }

    override fun newP(): BasePresent<*> {
        return DynamicsMessageFragmentPre(context!!)
    }

    override fun initItem(viewType: Int): ViewHolderItem<DynamicMessageInfoBean> {
        return DynamicsMessageItem(context!!)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setBackGround(R.color.colorWhite)
        addItemDecoration(RecycleViewDivider(context,0,R.drawable.item_divider_height))
        mAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // This guards against a null list or a null entry, but the position is still
                // assumed to be within range of mData.
                if (mData != null && mData[position] != null) {
                    val bean = mData[position]
                    val intent = Intent(context, DynamicsDetailActivity::class.java)
                    intent.putExtra("dynamicsId",bean.userMomentsId)
                    startActivity(intent)
                }
            }
        })

        // Returns to the full list: the button hides itself, msgFlg goes back to 0 and page 1 is
        // reloaded.
        tvHistory.setOnClickListener {
            tvHistory.visibility = View.GONE
            msgFlg = 0
            onRefresh()
        }
        // Applies a count that arrived before the view was built, now that tvHistory can be
        // reached.
        unreadNumber?.let { setUnreadMessageNumber(it) }
    }

    /**
     * 设置未读消息数量
     */
    fun setUnreadMessageNumber(number: Int) {
        // tvHistory cannot be touched before the view exists, so the count is only stored and
        // nothing loads until initData replays it.
        if (view == null) {
            unreadNumber = number
            return
        }
        // For example, a count of 3 shows tvHistory and sets msgFlg to 1 (unread only), while 0 or
        // a negative count hides it and sets msgFlg to 0.
        if (number > 0) {
            tvHistory.visibility = View.VISIBLE
            msgFlg = 1
        } else {
            tvHistory.visibility = View.GONE
            msgFlg = 0
        }
        onRefresh()
    }

    override fun loadMore() {
        // The page number is advanced before the request, so the first loadMore after a refresh
        // asks for page 2 with 10 items.
        pageNum ++
        getP().getInteractMessageList(pageNum, PAGESIZE, msgFlg)
    }

    override fun onRefresh() {
        // Resets to the first page so that later loadMore calls continue from 2.
        pageNum = 1
        getP().getInteractMessageList(pageNum, PAGESIZE, msgFlg)
    }

    // Only a NotificationMessageActivity host is asked to refresh its message list; any other host
    // gets no call.
    fun getMessageListSuccess() {
        if (getAct() is NotificationMessageActivity) {
            val act: NotificationMessageActivity = getAct() as NotificationMessageActivity
            act.refreshMessageList()
        }
    }

}
