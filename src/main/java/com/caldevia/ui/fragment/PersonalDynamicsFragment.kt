/*
 * Shows a paged list of moments owned by the user whose id comes from the hosting
 * PersonalIntroductionActivity, along with a remind bar and an empty-state panel that setType and
 * setSex switch. Loading goes through getData, which asks the presenter for page pageNum of
 * PAGESIZE items: onRefresh resets pageNum to 1 and loadMore moves it forward. Like, unlike,
 * remind and delete actions go to the presenter. It answers through refreshPraiseSuccessData,
 * refreshCancelPraiseSuccessData or remindSuccess, which patch the list or the bar in place. A
 * detail screen that returns RESULT_OK, or a DynamicDetailRefreshEvent on EventBus, reloads page
 * 1, so the EventBus registration in onCreate must be matched by the unregister in onDestroy.
 */
package com.caldevia.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.bean.DynamicListBean
import com.caldevia.event.DynamicDetailRefreshEvent
import com.caldevia.ui.activity.DynamicsDetailActivity
import com.caldevia.ui.activity.PersonalIntroductionActivity
import com.caldevia.ui.contract.presenter.PersonalDynamicsPre
import com.caldevia.ui.dialog.DeleteDynamicDialog
import com.caldevia.ui.item.OnDynamicItemListener
import com.caldevia.ui.item.PersonalDynamicsItem
import com.caldevia.ui.listener.IPersonalDynamicsView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalDynamicsFragment : BaseListFragment<DynamicInfoBean, PersonalDynamicsPre>(), OnDynamicItemListener, IPersonalDynamicsView {

    private var deleteDialog : DeleteDynamicDialog ? = null
    /**
     * Stays 0 until onAttach copies the host's userId. The same id is sent with both the moments
     * list request and the remind request.
     */
    private var momentsUserId = 0 //动态拥有者id
    /**
     * The detail screen is started with this code, and onActivityResult reloads only when both
     * this code and RESULT_OK come back.
     */
    private val REQUEST_CODE_DELETE = 563 //删除请求code

    private val PAGESIZE = 10     //每页数量
    /**
     * Counts from 1. After a refresh, the first loadMore requests page 2.
     */
    private var pageNum = 1      //第几页

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration, refreshDynamicsList would never receive
        // DynamicDetailRefreshEvent.
        EventBus.getDefault().register(this)
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Requires a PersonalIntroductionActivity host. Any other activity makes this cast throw
        // ClassCastException.
        momentsUserId = (activity as PersonalIntroductionActivity).userId
    }

    //资源文件ID
    override fun layoutViewId(): Int = R.layout.fg_personal_dynamics

    //空页面
    override fun setEmptyLayoutID(): Int = R.layout.personal_dynamics_empty_list_layout

    override fun newP(): BasePresent<*> = PersonalDynamicsPre(context!!)

    override fun initItem(viewType: Int): ViewHolderItem<DynamicInfoBean> {
        return PersonalDynamicsItem(context!!, this)
    }

    override fun setRefreshMode(): Int {
        return 2
    }

    //1 未提醒  2 已提醒  其他 隐藏提醒栏并显示空页面提示
    fun setType(type : Int) {
        // Every branch dereferences view!!, so this must be called only while the fragment's view
        // exists. The else branch leaves the two text views as they were, but they are hidden
        // along with llRemind.
        if (1 == type) {
            view!!.findViewById<LinearLayout>(R.id.llRemind).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvunRemind).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvReminded).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llEmptyLayout).visibility = View.GONE
        } else if (2 == type) {
            view!!.findViewById<LinearLayout>(R.id.llRemind).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvunRemind).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvReminded).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.llEmptyLayout).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llRemind).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llEmptyLayout).visibility = View.VISIBLE
        }
    }

    fun setSex(sex: Int?) {
        // Only a sex of exactly 0 selects 提醒她. Null, 1 or any other value gives 提醒他.
        if (null == sex || 0 != sex) {
            view!!.findViewById<TextView>(R.id.tvunRemind).text = "提醒他"
        } else {
            view!!.findViewById<TextView>(R.id.tvunRemind).text = "提醒她"
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        view!!.findViewById<TextView>(R.id.tvRemind).text = "快去发布动态\n增加曝光度"
        view!!.findViewById<TextView>(R.id.tvEmptyTips).text = "多发布个人生活动态\n有利于增加曝光度"
        // The moment id is read from mData at click time. Starting the screen for a result lets a
        // delete done there trigger a reload here.
        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(getAct(), DynamicsDetailActivity::class.java)
                intent.putExtra("dynamicsId", mData.get(position).momentsId)
                startActivityForResult(intent, REQUEST_CODE_DELETE)
            }
        })

        // Adds a white 64dp-high footer after the last item, with the height converted to pixels
        // by DensityUtil.
        var view : View = LinearLayout(getAct())
        var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(64f))
        view.layoutParams = params
        view.setBackgroundColor(ResourcesUtils.getColor(R.color.colorWhite))
        mAdapter.addFooterView(view)

        // A successful remind comes back through remindSuccess, which swaps this button for the
        // reminded label.
        this.view!!.findViewById<TextView>(R.id.tvunRemind).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getP().remind(momentsUserId)
            }
        })
    }

    fun getData(setHeadData: Boolean) {
        // Guards against a presenter that is not yet created, in which case the request is
        // silently skipped.
        if (getP() != null) {
            // Every caller in this class passes false for setHeadData, so setHeadData below is
            // left empty.
            getP().getUserMomentsList(pageNum, PAGESIZE, momentsUserId, setHeadData)
        }
    }

    override fun setHeadData(s : DynamicListBean) {
    }

    override fun upLoadHeadBg(url : String) {

    }

    //加载更多数据
    override fun loadMore() {
        // Incremented before the request, so page 1 followed by loadMore asks for page 2.
        pageNum ++
        getData(false)
    }

    //刷新
    override fun onRefresh() {
        pageNum = 1
        getData(false)
    }

    override fun remindSuccess() {
        view!!.findViewById<TextView>(R.id.tvunRemind).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvReminded).visibility = View.VISIBLE
    }

    //-----------点赞过程 1、点击调用接口 2、接口回调刷新页面------------//
    override fun refreshPraiseSuccessData(momentsId : Int) {
        // Every item with a matching momentsId is updated, so duplicates all change; for example,
        // praiseCount 3 becomes 4. The position is not known, so the whole adapter is notified.
        for (item in mData) {
            if (item.momentsId == momentsId) {
                item.praise = true
                item.praiseCount += 1
            }
        }
        mAdapter.notifyDataSetChanged()
    }
    /**
     * Mirrors the praise callback: praise is cleared and the count is lowered by one, for example
     * from 4 to 3.
     */
    override fun refreshCancelPraiseSuccessData(momentsId : Int) {
        for (item in mData) {
            if (item.momentsId == momentsId) {
                item.praise = false
                item.praiseCount -= 1
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun moreFunction(position: Int) {

    }

    override fun onPraise(position: Int) {
        if (mData[position] != null) {
            // Sends both the moment id and its owner's userId for the item at the tapped position.
            getP().userPraise(mData[position].momentsId, mData[position].userId)
        }
    }

    override fun cancelPraise(position: Int) {
        if (mData[position] != null) {
            getP().userCancelPraise(mData[position].momentsId, mData[position].userId)
        }
    }

    override fun comment(position: Int, view: View) {
    }

    override fun delete(position: Int) {
        showDelteDialog(position)
    }

    fun showDelteDialog(position: Int) {
        // A new dialog is built on every call, replacing the reference to any earlier one.
        deleteDialog = DeleteDynamicDialog(getAct())
        deleteDialog?.setItemContent("删除这条动态")
        deleteDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener(){
            override fun onDetermine(obj: Any?) {
                deleteDialog?.dismiss()
                // The position is captured when the dialog opens, and mData is read again only
                // when the user confirms.
                if (mData[position] != null) {
                    getP().removeDynamic(mData[position].momentsId)
                }
            }
        })
        deleteDialog?.show()
    }

    override fun sayHi(position: Int) { }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes or results pass through to super only.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_DELETE == requestCode) {
            onRefresh()
        }
    }

    override fun notifyCommentList(content : String, position: Int) {
    }

    /**
     * MAIN thread mode makes onRefresh run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDynamicsList(event: DynamicDetailRefreshEvent) {
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in onCreate so the finished fragment no longer receives events.
        EventBus.getDefault().unregister(this)
    }

}
