/*
 * Lists people who like the user, 10 at a time, through LoveMeFragmentPre, with pull-to-refresh
 * and load-more on a SmartRefreshLayout. Results come back through setDataList, which chooses
 * between replacing and appending by checking which animation is running. stopReflushState ends an
 * animation without touching the data. A non-VIP layout can take the list's place, and a gift-VIP
 * dialog can be shown. A PaySuccessEvent from EventBus reloads the list from page 1.
 */
package com.caldevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.bean.LoveInfoBean
import com.caldevia.event.PaySuccessEvent
import com.caldevia.ui.activity.NotificationMessageActivity
import com.caldevia.ui.activity.OpenVipActivity
import com.caldevia.ui.activity.ReleaseDynamicsActivity
import com.caldevia.ui.contract.presenter.LoveMeFragmentPre
import com.caldevia.ui.dialog.GiftVipDialog
import com.caldevia.ui.item.LoveMeItem

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoveMeFragment : BaseFragment<LoveMeFragmentPre>(), OnRefreshListener, OnLoadMoreListener {

    private var adapter : BaseRecyclerAdapter<LoveInfoBean>? = null
    /**
     * Items per request, sent with every getLoveMeList call.
     */
    private val PAGESIZE = 10
    /**
     * The last page merged into mData. Refresh, the gift dialog and payment reset it to 1, and
     * only the load-more branch of setDataList raises it.
     */
    private var pageNum = 1
    private var mData: ArrayList<LoveInfoBean> = ArrayList()
    private var giftVipDailog : GiftVipDialog?= null

    override fun newP(): BasePresent<*> {
        return LoveMeFragmentPre(context!!)
    }

    override fun layoutViewId(): Int {
        return R.layout.fg_love_me
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onPaySuccess can be delivered for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initRefreshLayout()
        findViewById<TextView>(R.id.tvEmptyTitle).text = "暂没有关注"
        findViewById<TextView>(R.id.tvEmptyContent).text = "多发动态，增进了解\n获得更多人关注"
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(RecycleViewDivider(context,0,R.drawable.item_divider))
        // Every row view is a LoveMeItem. The adapter reads mData directly, so each change to
        // mData below is followed by notifyDataSetChanged.
        adapter =object : BaseRecyclerAdapter<LoveInfoBean>(context, mData){
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return LoveMeItem(this@LoveMeFragment.context)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        //开通vip
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            startActivity(Intent(context,OpenVipActivity::class.java))
        }

        //发布动态
        findViewById<TextView>(R.id.tvRelease).setOnClickListener {
            startActivity(Intent(act,ReleaseDynamicsActivity::class.java))
        }

    }

    /**
     * 刷新
     */
    protected fun initRefreshLayout() {
        // 关闭自动加载更多
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(false)
        // 关闭越界拖动
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollDrag(false);
        // 关闭越界回弹
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollBounce(false);
        // Load-more is not offered while the list does not fill the screen, so a short first page
        // cannot trigger a second request.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    override fun initDataDelay() {
        super.initDataDelay()
        // autoRefresh starts the refresh animation and calls onRefresh, so the first page arrives
        // while isRefreshing is true and replaces the data.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        p.getGiftVip()
    }

    /**
     * 有 loveMeCount 位高匹配度的异性对你有好感
     */
    fun showNoVipLayout(loveMeCount:Int){
        // Shows the count and hides the list. showListLayout reverses both visibilities.
        findViewById<TextView>(R.id.tvLoveMeNumber).text = "${loveMeCount}位"
        findViewById<TextView>(R.id.tvLoveMeTips).text = "有${loveMeCount}位高匹配度的\n异性对你有好感"
        findViewById<LinearLayout>(R.id.llNoVipLayout).visibility = View.VISIBLE
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE

    }

    fun showListLayout(){
        findViewById<LinearLayout>(R.id.llNoVipLayout).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // The next page is requested and pageNum goes up only once it arrives, so the second
        // load-more asks for page 3.
        p.getLoveMeList(pageNum + 1, PAGESIZE)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        pageNum = 1
        p.getLoveMeList(pageNum, PAGESIZE)
    }

    fun setDataList(list: List<LoveInfoBean>) {
        // The running animation decides how this result is used. During a refresh it replaces the
        // data, during a load-more it appends, and with no animation (a call from onPaySuccess or
        // the gift dialog) it replaces.
        if(findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
            this.mData.clear()
            this.mData.addAll(list)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(10)
        }else if(findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
            // For example, after a refresh pageNum is 1 with 10 rows. A load-more of 10 rows then
            // makes it 2 with 20 rows.
            ++pageNum
            this.mData.addAll(list)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }else {
            mData.clear()
            mData.addAll(list)
        }
        // An empty result shows llEmpty, and a non-empty one hides it.
        onEmptyChanged(mData.size == 0&&findViewById<LinearLayout>(R.id.llEmpty)!=null)
        adapter?.notifyDataSetChanged()
    }

    protected fun onEmptyChanged(isEmpty:Boolean) {
        if (isEmpty) {
            findViewById<LinearLayout>(R.id.llEmpty).visibility =View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llEmpty).visibility =View.GONE
        }
    }

    /**
     * Ends whichever animation is running and leaves mData and the adapter as they are.
     */
    fun stopReflushState(){
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(10)
        } else if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    fun initGiftVipDialog(day:Int){
        // A new dialog is built on each call, and day is shown as plain text.
        giftVipDailog = GiftVipDialog(activity)
        giftVipDailog?.setContent("$day")
        giftVipDailog?.setOnDialogListener(object :BaseDialog.OnDialogListener(){
            override fun onDetermine(`object`: Any?) {
                giftVipDailog?.dismiss()
                // The list restarts from page 1, as after a payment.
                pageNum = 1
                p.getLoveMeList(pageNum, PAGESIZE)
            }
        })
        giftVipDailog?.show()
    }


    fun getMessageListSuccess(){
        // Only a NotificationMessageActivity host is told to reload its message list. Other hosts
        // are left alone.
        if(act is NotificationMessageActivity){
            var act = act as NotificationMessageActivity
            act.refreshMessageList()
        }
    }

    /**
     * Delivered on the main thread. No animation is running at that point, so setDataList takes
     * its plain replace branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        pageNum = 1
        p.getLoveMeList(pageNum, PAGESIZE)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }




}
