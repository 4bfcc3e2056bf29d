/*
 * Shows a paged list of entries (DynamicInfoBean) and passes a "topic" argument, when given, to
 * every list request, handing row actions to the HotFragmentPre presenter. Paging state lives in
 * pageNum: onRefresh resets it to 1, loadMore asks for the page after it, and onLoadMoreArrived
 * advances it. Praise changes and EventBus events edit the same mData items in place and then
 * redraw the whole adapter. The row menu works in two steps: moreFunction stores the chosen entry,
 * then onSelectItem acts on it by the label picked. The fragment is registered with EventBus from
 * onCreate until onDestroy, and its @Subscribe methods run only in that span.
 */
package com.caldevia.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.bean.DynamicMessageListBean
import com.caldevia.event.DeleteDynamicsEvent
import com.caldevia.event.DynamicDetailRefreshEvent
import com.caldevia.event.ReleaseDynamicsEvent
import com.caldevia.ui.activity.DynamicFromTopicConversationActivity
import com.caldevia.ui.activity.DynamicsDetailActivity
import com.caldevia.ui.activity.NotificationMessageActivity
import com.caldevia.ui.activity.ReportActivity
import com.caldevia.ui.contract.presenter.HotFragmentPre
import com.caldevia.ui.dialog.ItemFuncationDialog
import com.caldevia.ui.dialog.SuccessfulPairingDialog
import com.caldevia.ui.item.DynamicRevisionItem
import com.caldevia.ui.item.HotFragmentHeader
import com.caldevia.ui.item.OnDynamicItemListener
import com.caldevia.ui.listener.OnSelectDialogItemClickListener
import com.caldevia.ui.view.LabelsView
import com.caldevia.util.IntentHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态列表
 */
class HotFragment : BaseListFragment<DynamicInfoBean, HotFragmentPre>(), OnDynamicItemListener
        , OnSelectDialogItemClickListener, LabelsView.OnLabelClickListener {

    override fun setRefreshMode(): Int {
        return 0
    }

    override fun layoutViewId(): Int {
        return R.layout.fg_hot
    }

    override fun setEmptyLayoutID(): Int {
        return R.layout.layout_list_fragment_empty
    }

    override fun newP(): BasePresent<*> {
        // Built with context!!, so the fragment must be attached whenever newP is called.
        return HotFragmentPre(context!!)
    }

    // 功能弹窗
    private var itemFunctionDialog: ItemFuncationDialog? = null

    // 配对成功弹窗
    private var pairSuccessDialog: SuccessfulPairingDialog? = null

    private var hotFragmentHeader: HotFragmentHeader? = null

    // Every list request asks for this many entries per page.
    private val PAGESIZE = 10
    //请求code
    private val REQUEST_CODE_DELETE = 819
    // Last page received; it is 1 after onRefresh, and the next loadMore requests pageNum + 1.
    private var pageNum = 1
    // Labels for the row menu; onSelectItem matches on these same three strings, so both places
    // must change together.
    private var items = arrayListOf<String>()

    //话题
    private var mTopic: String = ""


    // 选中的动态信息
    private var selectDynamicInfoBean: DynamicInfoBean? = null

    // Every row is a DynamicRevisionItem handed this fragment twice; the fragment implements the
    // row and label listener interfaces whose callbacks follow below.
    override fun initItem(viewType: Int): ViewHolderItem<DynamicInfoBean> {
        return DynamicRevisionItem(context!!, this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers can fire even
        // while the fragment is off screen, as long as it is not destroyed.
        EventBus.getDefault().register(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // A non-empty "topic" argument is stored in mTopic, sent with every page request, and
        // hides the notice button; without it the button is shown.
        if (arguments != null && EmptyUtils.isNotEmpty(arguments!!.getString("topic"))) {
            mTopic = arguments!!.getString("topic")
            view!!.findViewById<ImageView>(R.id.ivNotice).visibility = View.GONE

        } else {
            view!!.findViewById<ImageView>(R.id.ivNotice).visibility = View.VISIBLE
        }

        itemFunctionDialog = ItemFuncationDialog(act)
        itemFunctionDialog?.setOnSelectDialogItemClickListener(this)


        addItemDecoration(RecycleViewDivider(context, 0, R.drawable.item_divider_height8))

        //条目监听
        mAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                var intent =
                    Intent(this@HotFragment.activity, DynamicsDetailActivity::class.java)

                // The tapped row's momentsId is passed to the detail screen under the key
                // "dynamicsId".
                intent.putExtra("dynamicsId", mData[position].momentsId)

                // Started for a result with REQUEST_CODE_DELETE, the code onActivityResult checks
                // for.
                startActivityForResult(intent, REQUEST_CODE_DELETE)
            }
        })

        // Added on each initData call, in the order the menu dialog receives them.
        items.add("关注")
        items.add("私聊")
        items.add("举报")
        view!!.findViewById<ImageView>(R.id.ivNotice).setOnClickListener {

            //消息列表
            startActivity(
                Intent(
                    this@HotFragment.act,
                    NotificationMessageActivity::class.java
                )
            )


        }
    }

    //这里进行消息未读的次数请求
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (isVisible) {
            // Asks the presenter for the unread notice count each time the fragment becomes
            // visible.
            p!!.getMessageNumber()
        }
    }

    fun setAdapterList(list: List<DynamicInfoBean>) {
        setDataList(list)
    }

    fun setAdapterheader(s: DynamicMessageListBean?) {
        if (s != null && s.totalCount > 0) {

        }
    }

    //消息列表
    fun showMessageNumber(number: Int) {
        // Any count above zero shows the has-notice icon; zero or a negative count shows the
        // no-notice icon.
        if (number > 0) {
            view!!.findViewById<ImageView>(R.id.ivNotice).setImageResource(R.mipmap.icon_has_notice)
        } else {
            view!!.findViewById<ImageView>(R.id.ivNotice).setImageResource(R.mipmap.icon_no_notice)
        }
    }

    override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
        //不在话题页面时才跳转到话题
        if (EmptyUtils.isEmpty(mTopic)){
            val intent= Intent(context,DynamicFromTopicConversationActivity::class.java)
            intent.putExtra("topic",data as String)
           startActivity(intent)
        }
    }

    override fun onSelectItem(item: String) {
        // The item text is compared with the labels in items; an unknown label, or no selected
        // entry, does nothing.
        when (item) {
            "关注" -> {
                if (selectDynamicInfoBean != null) {
                    p!!.loveChoose(selectDynamicInfoBean!!)
                }
            }
            "私聊" -> {
                if (selectDynamicInfoBean != null) {

                    // Opens a chat with the selected entry's author by user id, IM user name,
                    // nickname and avatar.
                    IntentHelper.intentChat(
                        context,
                        selectDynamicInfoBean?.userId,
                        selectDynamicInfoBean?.imUserName,
                        selectDynamicInfoBean?.nickName,
                        selectDynamicInfoBean?.avatarUrl ?: null
                    )
                }
            }
            "举报" -> {
                if (selectDynamicInfoBean != null) {
                    // Only the author's userId is passed to the report screen.
                    var intent = Intent(context, ReportActivity::class.java)
                    intent.putExtra("reportedUserId", selectDynamicInfoBean?.userId)
                    startActivity(intent)
                }
            }
        }
    }


    // A new dialog is built on each call and replaces the previous reference; it shows the stored
    // own avatar on the left and the matched user's on the right, and its confirm button opens a
    // chat with that user before closing.
    fun showPairSuccessDialog(data: DynamicInfoBean) {
        pairSuccessDialog = SuccessfulPairingDialog(activity!!)
        pairSuccessDialog?.setLeftHeadUrl(SPF.getKeyHeadUrl())
        pairSuccessDialog?.setRightHeadUrl(data.avatarUrl)
        pairSuccessDialog?.setPairPeopleName(data.nickName)
        pairSuccessDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(obj: Any?) {
                // 会话聊天页面
                IntentHelper.intentChat(
                    context, data.userId, data.imUserName,
                    data.nickName, data.avatarUrl
                )
                pairSuccessDialog?.dismiss()
            }
        })
        pairSuccessDialog?.show()
    }

    override fun loadMore() {
        // The next page is requested and the page number advances only once it arrives, so a
        // failed request is asked for again.
        p!!.getHotMomentsList(pageNum + 1, PAGESIZE, mTopic)
    }

    // Keeps pageNum at the last page received: with pageNum 3, loadMore asked for page 4, and this
    // makes pageNum 4 so the next request is for page 5.
    override fun onLoadMoreArrived() {
        ++pageNum
    }

    override fun onRefresh() {
        if (p != null) {
            // Back to the first page; the release and delete event handlers also reload through
            // here. Nothing is requested while the presenter is null.
            pageNum = 1
            p?.getHotMomentsList(pageNum, PAGESIZE, mTopic)
        }
    }

    // Marks every entry with this momentsId as praised and adds one locally, e.g. praiseCount 5
    // becomes 6, without reloading, then redraws the whole list.
    fun refreshPraiseSuccessData(momentsId: Int) {
        for (i in mData) {
            if (i.momentsId == momentsId) {
                i.praise = true
                i.praiseCount = i.praiseCount + 1
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    // Mirror of refreshPraiseSuccessData: clears praise and subtracts one, e.g. praiseCount 6
    // becomes 5.
    fun refreshCancelPraiseSuccessData(momentsId: Int) {
        for (i in mData) {
            if (i.momentsId == momentsId) {
                i.praise = false
                i.praiseCount = i.praiseCount - 1
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun moreFunction(position: Int) {
        // The selection is kept for onSelectItem, which runs after the user picks a menu label.
        selectDynamicInfoBean = mData[position]
        itemFunctionDialog?.show()
        itemFunctionDialog?.setItems(items)
    }

    override fun onPraise(position: Int) {
        if (mData[position] != null) {
            // Sends both the entry's momentsId and its author's userId to the presenter.
            p!!.userPraise(mData[position].momentsId, mData[position].userId)
        }
    }

    override fun cancelPraise(position: Int) {
        if (mData[position] != null) {
            p!!.userCancelPraise(mData[position].momentsId, mData[position].userId)
        }
    }

    override fun comment(position: Int, view: View) {

    }

    override fun delete(position: Int) {

    }

    override fun sayHi(position: Int) {
        // Greets the entry's author by userId; the list itself is not changed here.
        p!!.sayHi(mData[position].userId)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_DELETE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
            }
        }
    }

    //发布动态成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun releaseDynamicsSuccess(event: ReleaseDynamicsEvent) {
        //刷新列表
        onRefresh()
    }

    //删除动态成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteDynamicsSuccess(event: DeleteDynamicsEvent) {
        //刷新列表
        onRefresh()
    }

    //动态详情刷新本条动态成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDynamicsList(event: DynamicDetailRefreshEvent) {
        // Copies the detail screen's praise state and counts onto the matching entry, replacing
        // rather than adding: a discussCount of 7 in the event becomes 7 here whatever it was.
        if (mData != null) {
            for (i in mData) {
                if (i.momentsId == event.momentsId) {
                    i.praise = event.isPraise
                    i.praiseCount = event.praiseCount
                    i.discussCount = event.discussCount
                }
            }
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
