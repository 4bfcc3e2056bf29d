/*
 * Shows a paged feed of DynamicInfoBean entries, each drawn by DynamicRevisionItem, which reports
 * praise, say-hi and more-button taps back here, and label taps to onLabelClick. Pages of ten come
 * from p.getFrendsMomentsList: onRefresh restarts at page 1, and loadMore asks for the page after
 * pageNum. The more button stores the tapped entry and shows ItemFuncationDialog, and onSelectItem
 * then opens a chat or ReportActivity for that entry's user. While registered on the default
 * EventBus, the fragment reloads after release or delete events and patches counts from
 * detail-refresh events.
 */
package com.caldevia.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.event.DeleteDynamicsEvent
import com.caldevia.event.DynamicDetailRefreshEvent
import com.caldevia.event.ReleaseDynamicsEvent
import com.caldevia.ui.activity.DynamicFromTopicConversationActivity
import com.caldevia.ui.activity.DynamicsDetailActivity
import com.caldevia.ui.activity.ReportActivity
import com.caldevia.ui.contract.presenter.DynamicFragmentPre
import com.caldevia.ui.dialog.ItemFuncationDialog
import com.caldevia.ui.item.DynamicRevisionItem
import com.caldevia.ui.item.OnDynamicItemListener
import com.caldevia.ui.listener.OnSelectDialogItemClickListener
import com.caldevia.ui.view.LabelsView
import com.caldevia.util.IntentHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicFragment : BaseListFragment<DynamicInfoBean, DynamicFragmentPre>(), OnDynamicItemListener, OnSelectDialogItemClickListener, LabelsView.OnLabelClickListener {


    override fun initItem(viewType: Int): ViewHolderItem<DynamicInfoBean>? {
        return DynamicRevisionItem(context!!, this, this)
    }

    override fun setEmptyLayoutID(): Int {
        return R.layout.layout_list_fragment_empty
    }

    override fun setRefreshMode(): Int {
        return 0
    }


    private val PAGESIZE = 10
    /**
     * Only onRefresh resets this and only onLoadMoreArrived raises it, so loadMore repeats the
     * same page until one arrives.
     */
    private var pageNum = 1

    /**
     * onActivityResult matches this request code together with RESULT_OK.
     */
    private val REQUEST_CODE_DELETE = 0x255

    override fun newP(): BasePresent<*> {
        return DynamicFragmentPre(context!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    private var itemFunctionDialog: ItemFuncationDialog? = null

    override fun initData(savedInstanceState: Bundle?) {
        // getAct() hosts the dialog, and the listener set next routes the chosen label to
        // onSelectItem.
        itemFunctionDialog = ItemFuncationDialog(getAct())
        itemFunctionDialog?.setOnSelectDialogItemClickListener(this)

        // RecycleViewDivider draws the item_divider_height8 drawable between rows.
        addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.item_divider_height8))

        mAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                var intent = Intent(activity, DynamicsDetailActivity::class.java)
                // The row's momentsId goes to the detail screen under the key dynamicsId, and the
                // result comes back under REQUEST_CODE_DELETE.
                intent.putExtra("dynamicsId", mData[position].momentsId)
                startActivityForResult(intent, REQUEST_CODE_DELETE)
            }
        })

        // These labels form the dialog menu in this order. They must equal the strings matched in
        // onSelectItem, or a choice falls through the when without any action.
        items.add("私聊")
        items.add("举报")

    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)

    }

    /**
     * The next page is requested, and the page number moves forward only once it arrives. Page 1
     * is the first page.
     */
    override fun loadMore() {
        p.getFrendsMomentsList(pageNum + 1, PAGESIZE)
    }

    override fun onLoadMoreArrived() {
        pageNum++
    }

    override fun onRefresh() {
        if (p != null) {
            pageNum = 1
            p.getFrendsMomentsList(pageNum, PAGESIZE)
        }
    }

    override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
        var intent = Intent(context, DynamicFromTopicConversationActivity::class.java)
        // The cast requires data to be a String topic, and it throws on anything else, including
        // null.
        intent.putExtra("topic", data as String)
        startActivity(intent)
    }


    fun setAdapterList(list: MutableList<DynamicInfoBean>) {
        setDataList(list)
    }

    /**
     * moreFunction sets this before showing the dialog, so onSelectItem acts on the row whose more
     * button was tapped last. The code never resets it.
     */
    private var selectDynamicInfoBean: DynamicInfoBean? = null

    override fun onSelectItem(item: String) {
        // The first label opens a chat with the owner's userId, imUserName, nickName and
        // avatarUrl. The second opens ReportActivity with the owner's id as reportedUserId.
        when (item) {
            "私聊" -> {
                if (selectDynamicInfoBean != null) {
                    IntentHelper.intentChat(context, selectDynamicInfoBean?.userId,
                            selectDynamicInfoBean?.imUserName, selectDynamicInfoBean?.nickName, selectDynamicInfoBean?.avatarUrl)
                }
            }
            "举报" -> {
                if (selectDynamicInfoBean != null) {
                    var intent: Intent = Intent(context, ReportActivity::class.java)
                    intent.putExtra("reportedUserId", selectDynamicInfoBean?.userId)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * initData fills this list, and moreFunction passes it to the dialog right after show() each
     * time.
     */
    private var items = arrayListOf<String>()

    //更多按钮
    override fun moreFunction(position: Int) {
        selectDynamicInfoBean = mData[position]
        itemFunctionDialog?.show()
        itemFunctionDialog?.setItems(items)
    }

    override fun onPraise(position: Int) {
        if (mData[position] != null) {
            // The request carries both the moment id and the owner's userId. Local counts change
            // only when refreshPraiseSuccessData is called.
            p.userPraise(mData[position].momentsId, mData[position].userId)
        }
    }

    override fun cancelPraise(position: Int) {
        if (mData[position] != null) {
            p.userCancelPraise(mData[position].momentsId, mData[position].userId)
        }
    }

    override fun comment(position: Int, view: View) {

    }

    override fun delete(position: Int) {
    }

    override fun sayHi(position: Int) {
        // Only the row owner's userId is sent, and nothing in the list changes here.
        p.sayHi(mData[position].userId)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_DELETE == requestCode && Activity.RESULT_OK == resultCode) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun releaseDynamicsSuccess(event: ReleaseDynamicsEvent) {
        // Releasing or deleting reloads the list from page 1 instead of editing mData, because the
        // row set itself has changed.
        onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteDynamicsSuccess(event: DeleteDynamicsEvent) {
        onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDynamicsList(event: DynamicDetailRefreshEvent) {
        // An event that arrives before any data has loaded is dropped.
        if (mData == null) return
        for (info in mData) {
            // Every entry with the event's momentsId takes its praise flag and both counts as
            // given. So if the event carries a praiseCount of 3, the row shows 3 however many taps
            // happened locally.
            if (info.momentsId == event.momentsId) {
                info.praise = event.isPraise
                info.praiseCount = event.praiseCount
                info.discussCount = event.discussCount
            }
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged()
    }

    fun refreshPraiseSuccessData(momentsId: Int) {
        for (info in mData) {
            if (info.momentsId == momentsId) {
                info.praise = true
                // Each matching entry gains one, so 0 becomes 1, and then the whole list is
                // redrawn.
                info.praiseCount = info.praiseCount + 1
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    fun refreshCancelPraiseSuccessData(momentsId: Int) {
        for (info in mData) {
            if (info.momentsId == momentsId) {
                info.praise = false
                // This mirrors the praise update: praise is cleared and one is subtracted, so 1
                // becomes 0.
                info.praiseCount = info.praiseCount - 1
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register in onCreate, so no events reach the fragment
        // after destruction.
        EventBus.getDefault().unregister(this)
    }

}
