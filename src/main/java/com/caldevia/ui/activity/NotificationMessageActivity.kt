package com.caldevia.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.bean.MessageNumberBean
import com.caldevia.ui.contract.presenter.NotificationMessagePre
import com.caldevia.ui.fragment.DynamicsMessageFragment
import com.caldevia.ui.fragment.LoveMeFragment
import com.caldevia.ui.fragment.MutualConcernFragment
import com.caldevia.ui.fragment.VisitorFragment
import com.caldevia.ui.widget.MyPagerAdapter
import com.caldevia.ui.widget.TabEntity
import kotlinx.android.synthetic.main.activity_notification_message.*

/**
 * Description:通知界面
 */
class NotificationMessageActivity : BaseActivity<NotificationMessagePre>() {
    private val fragments = ArrayList<Fragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var mDynamicsMessageFragment: DynamicsMessageFragment?=null

    override fun newP(): BasePresent<*> {
        return NotificationMessagePre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("通知")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_notification_message
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
        initViewPager()
        p.getMessageNumber(true)
    }

    fun initView() {
        mTabEntities.clear()
        mTabEntities.add(TabEntity("互动", R.mipmap.icon_recommend_selected, R.mipmap.icon_recommend_unselected))
        mTabEntities.add(TabEntity("访客", R.mipmap.icon_dynamic_selected, R.mipmap.icon_dynamic_unselected))
        mTabEntities.add(TabEntity("关注我", R.mipmap.icon_message_selected, R.mipmap.icon_message_unselected))
        mTabEntities.add(TabEntity("相互关注", R.mipmap.icon_message_selected, R.mipmap.icon_message_unselected))
        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vp.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        tabLayout.setCurrentTab(0)
    }

    fun initViewPager() {
        mDynamicsMessageFragment =DynamicsMessageFragment()
        fragments.add(mDynamicsMessageFragment!!)
        fragments.add(VisitorFragment())
        fragments.add(LoveMeFragment())
        fragments.add(MutualConcernFragment())
        vp.offscreenPageLimit = 3
        vp.adapter = MyPagerAdapter(supportFragmentManager, fragments)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }

        })
    }
    fun showMessageNumber(messageNumber: MessageNumberBean?,isfirst:Boolean) {
        if (messageNumber != null) {
            if (isfirst){
                setDynamicsMessageFragmentNumber(messageNumber.interactCount)
            }
            if (messageNumber.interactCount > 0) {
                tabLayout.showDot(0)
            } else {
                tabLayout.hideMsg(0)
            }
            if (messageNumber.homeCheckCount > 0) {
                tabLayout.showDot(1)
            } else {
                tabLayout.hideMsg(1)
            }
            if (messageNumber.loveMeCount > 0) {
                tabLayout.showDot(2)
            } else {
                tabLayout.hideMsg(2)
            }
            if (messageNumber.loveCount > 0) {
                tabLayout.showDot(3)
            } else {
                tabLayout.hideMsg(3)
            }
        }else if(isfirst){
            setDynamicsMessageFragmentNumber(0)
        }
    }

    fun setDynamicsMessageFragmentNumber(number:Int){
        if (mDynamicsMessageFragment!=null){
            mDynamicsMessageFragment!!.setUnreadMessageNumber(number)
        }
    }

    /**
     * 重新获取消息数量
     */
    fun refreshMessageList() {
        p.getMessageNumber(false)
    }
}
