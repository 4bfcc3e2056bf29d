package com.caldevia.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.event.UpdateLastMessageTimeEvent
import com.caldevia.baseutils.utils.FragmentUtils
import com.caldevia.bean.GiveCouponInfoBean
import com.caldevia.event.NotificationEvnet
import com.caldevia.ui.contract.presenter.MainPre
import com.caldevia.ui.dialog.CouponDialog
import com.caldevia.ui.dialog.GiftVipDialog
import com.caldevia.ui.fragment.HomeHotFragment
import com.caldevia.ui.fragment.MatchMakerFragment
import com.caldevia.ui.fragment.MessageFragment
import com.caldevia.ui.fragment.MyFragment
import com.caldevia.ui.fragment.RecommendFragment
import com.caldevia.ui.listener.IUpdateMessage
import com.caldevia.ui.widget.TabEntity
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：推荐、动态、红娘、消息、我的，切换时显示/隐藏各 Fragment
 */
class MainActivity : BaseActivity<MainPre>(), IUpdateMessage {

    /**
     * Index of the message tab in both fragments and mTabEntities, which share one order.
     */
    private val MESSAGE_TAB = 3

    /**
     * Built with the activity, in the same order as the tab entities added in init, so tab
     * position i shows fragments[i].
     */
    private val fragments: ArrayList<Fragment> = arrayListOf(RecommendFragment(), HomeHotFragment(), MatchMakerFragment(), MessageFragment(), MyFragment())

    private val mTabEntities = ArrayList<CustomTabEntity>()

    private var giftVipDialog: GiftVipDialog? = null

    override fun newP(): BasePresent<*> = MainPre(this)

    override fun layoutViewId(): Int = R.layout.activity_main

    /**
     * HomeHotFragment and MessageFragment get this activity as their listener, and their
     * updataMessage calls refetch the unread count. The index casts below depend on the order of
     * fragments.
     */
    override fun init(savedInstanceState: Bundle?) {
        (fragments[1] as HomeHotFragment).setUpdateMessageListener(this)
        (fragments[MESSAGE_TAB] as MessageFragment).setIUpdateMessageListener(this)

        mTabEntities.add(TabEntity("推荐", R.mipmap.icon_recommend_selected, R.mipmap.icon_recommend_unselected))
        mTabEntities.add(TabEntity("动态", R.mipmap.icon_dynamic_selected, R.mipmap.icon_dynamic_unselected))
        mTabEntities.add(TabEntity("红娘", R.mipmap.icon_matchmaker_online, R.mipmap.icon_matchmaker_offline))
        mTabEntities.add(TabEntity("消息", R.mipmap.icon_message_selected, R.mipmap.icon_message_unselected))
        mTabEntities.add(TabEntity("我的", R.mipmap.icon_default_head, R.mipmap.icon_header_default_bg))
        // The tab layout draws the five entries in list order, so each title lines up with its
        // fragment index.
        mainTabLayout.setTabData(mTabEntities)
        mainTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                showTab(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // 离线推送是聊天消息：打开消息页
        showTab(if (intent.getBooleanExtra("isPush", false)) MESSAGE_TAB else 0)

        // Argument 1 means online. This call and the three after it answer asynchronously through
        // the show and init methods below.
        p.noticeOnlineOrOffline(1)
        p.getMessageNumber()
        p.getGiveCoupon()
        p.getGiftVip()
    }

    fun showTab(position: Int) {
        mainTabLayout.currentTab = position
        // Hands FragmentUtils the chosen fragment plus every other one. For example, position 2
        // passes indexes 0, 1, 3 and 4 as the rest.
        FragmentUtils.showFragment(this, fragments[position], fragments.filterIndexed { i, _ -> i != position })
    }

    /**
     * 消息 tab 的未读红点
     */
    fun showMessageNumber(number: Int) {
        // Any positive count shows a plain dot, not the number itself. Zero or less clears it.
        if (number > 0) {
            mainTabLayout.showDot(MESSAGE_TAB)
        } else {
            mainTabLayout.hideMsg(MESSAGE_TAB)
        }
    }

    fun showCouponDialog(list: List<GiveCouponInfoBean>) {
        val dialog = CouponDialog(this)
        dialog.show()
        dialog.setCouponInfo(list)
    }

    fun initGiftVipDialog(day: Int) {
        // Each call builds a new dialog and replaces the field, and its confirm button only
        // dismisses it.
        giftVipDialog = GiftVipDialog(this)
        giftVipDialog?.setContent("${day}")
        giftVipDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                giftVipDialog?.dismiss()
            }
        })
        giftVipDialog?.show()
    }

    /**
     * Called by the two listener fragments to refetch the unread count behind the dot.
     */
    override fun updataMessage() {
        p.getMessageNumber()
    }

    /**
     * 推荐推送：回到推荐页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotification(event: NotificationEvnet) {
        showTab(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLastMessageTime(event: UpdateLastMessageTimeEvent) {
        // Forwards the partner id and time from the event, such as the one ChatFragment posts
        // after each send, so the server records the last chat time.
        p.lastChatAt(event.snsUserId, event.lastTime)
    }
}
