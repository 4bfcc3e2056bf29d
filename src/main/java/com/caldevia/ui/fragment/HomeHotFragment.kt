/*
 * Hosts three child feed pages in a ViewPager under three tab labels and keeps the label styling
 * and the shown page in step. Label clicks, page swipes and ReleaseDynamicsEvent posts all go
 * through setSelectItem, which restyles the labels and moves the pager. init registers with
 * EventBus, builds the pages and adapter, selects the middle page and shows a one-time
 * DynamicDialog, and onDestroy unregisters. Whenever the fragment becomes visible it notifies
 * messageListener and asks the presenter for activity moments.
 */
package com.caldevia.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.event.ReleaseDynamicsEvent
import com.caldevia.ui.contract.presenter.HomeHotFragmentPre
import com.caldevia.ui.dialog.DynamicDialog
import com.caldevia.ui.listener.IUpdateMessage
import com.caldevia.ui.widget.MyPagerAdapter

import kotlinx.android.synthetic.main.fragment_home_hot.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeHotFragment : BaseFragment<HomeHotFragmentPre>(), View.OnClickListener {

    private var fragment1: DynamicFragment? = null
    private var fragment2: HotFragment? = null
    private var fragment3: ActivityFragment? = null

    /**
     * Order matters: index 0 is DynamicFragment, 1 is HotFragment and 2 is ActivityFragment, and
     * every position passed to setSelectItem indexes this list.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Optional; while null, onVisible skips the callback but still calls the presenter.
     */
    private var messageListener: IUpdateMessage? = null

    private var dialog: DynamicDialog? = null

    override fun newP(): BasePresent<*> = HomeHotFragmentPre()

    override fun layoutViewId(): Int = R.layout.fragment_home_hot

    fun setUpdateMessageListener(listener: IUpdateMessage?){
       this.messageListener = listener
    }

    override fun init(savedInstanceState: Bundle?) {
        //注册事件
        EventBus.getDefault().register(this)

        fragment1 = DynamicFragment()
        fragment2 = HotFragment()
        fragment3= ActivityFragment()

        fragments.add(fragment1!!)
        fragments.add(fragment2!!)
        fragments.add(fragment3!!)

        //初始化 viewPager
        viewPager.adapter = MyPagerAdapter(childFragmentManager, fragments)
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        viewPager.offscreenPageLimit = 2
        rbFollow.setOnClickListener(this)
        rbHot.setOnClickListener(this)
        rbActivity.setOnClickListener(this)

        // This runs before the page-change listener is added, so the first selection does not call
        // back through onPageSelected.
        setSelectItem(1)//默认展示热门界面

        //初始化dialog
        initDialog()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            //        滑动状态改变时被调用
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            //        页面被选中
            override fun onPageSelected(position: Int) {
                setSelectItem(position)
            }

        })


    }

    /**
     * 首次进入首页需要提示
     */
    fun initDialog(){
        var first = SPF.getKeyShowfirstdynamic()
        // The flag is stored as the string "true"; any other stored value, null included, shows
        // the dialog, and saving the flag right after means it appears only once.
        if(!"true".equals(first)){
            dialog = DynamicDialog(activity)
            dialog?.show()
            SPF.setKeyShowfirstdynamic("true")
        }
    }

    /**
     * 首页可见时去 拉取活动动态
     */
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        // Only a change to visible triggers the refresh; hiding does nothing beyond the base
        // class.
        if(isVisible){
            messageListener?.updataMessage()
            p.getActivityMomentsMsg()
        }
    }

    /**
     * 显示最新动态红点
     */
    fun showRedPoint(s: Boolean){
        if(s)
            redPoint.visibility = View.VISIBLE
        else
            redPoint.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rbFollow ->{
                setSelectItem(0)
            }
            R.id.rbHot ->{
                setSelectItem(1)
            }
            R.id.rbActivity ->{
                setSelectItem(2)
            }
        }
    }

    private fun resetTable(){
        setNormalStyle(rbFollow)
        setNormalStyle(rbHot)
        setNormalStyle(tvActivity)
    }

    /**
     * 设置对应位置标签所处选中还是默认状态，用于滑动viewpager时调用
     */
    fun setSelectItem(position: Int) {
        resetTable()
        setItemTextStyle(position)
        // A position outside 0..2 leaves every label in the normal style and the pager where it
        // is.
        when (position) {
            0 ->viewPager.setCurrentItem(0, true)
            1 -> viewPager.setCurrentItem(1, true)
            2 -> viewPager.setCurrentItem(2, true)
        }

    }

    /**
     * 设置对应标签显示的模式
     */
    fun setItemTextStyle(position: Int) {
        resetTable()
        when (position) {
            0 -> setSelectedStyle(rbFollow)
            1 -> setSelectedStyle(rbHot)
            2 -> setSelectedStyle(tvActivity)
        }

    }

    private fun setSelectedStyle(textView: TextView){
        //选中状态，显示大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    private fun setNormalStyle(textView: TextView){
        //非选中状态，显示小标签
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        //设置默认的字体样式
        textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * 新建动态成功后切换viewpager到对应页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun releaseDynamicsSuccess(event: ReleaseDynamicsEvent) {
        // Type 0 switches to the follow page and type 1 to the hot page; any other type leaves the
        // selection unchanged.
        if(event.dynamicType == 0){
            setSelectItem(0)
        }else if(1 == event.dynamicType){
            setSelectItem(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init; without it EventBus would keep a reference to the
        // destroyed fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this)

    }

}
