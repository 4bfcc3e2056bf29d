/*
 * Shows past recommendations as grouped rows, each drawn by HistoryRecommendItem with this
 * fragment as its IPraiseListener. Every time the page becomes visible, it asks the presenter for
 * the list. setAdapterList refills mGroupList in place, notifies the adapter and toggles the empty
 * text. A praise tap calls onPraise, which picks loveChoose or cancelLoveChoose from loveStatus.
 * showPairSuccessDialog shows a pairing dialog whose confirm button opens a chat with the matched
 * user.
 */
package com.caldevia.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.amap.api.location.AMapLocationClient
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.RecommendGroupInfoBean
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.ui.contract.presenter.HistoryRecommendFragmentPre
import com.caldevia.ui.dialog.SuccessfulPairingDialog
import com.caldevia.ui.item.HistoryRecommendItem
import com.caldevia.ui.listener.IPraiseListener
import com.caldevia.util.IntentHelper
import kotlinx.android.synthetic.main.fg_history_recommend.*

/**
 * 往期推荐Fragment
 */
class HistoryRecommendFragment : BaseFragment<HistoryRecommendFragmentPre>(), IPraiseListener {

    // The adapter is built around this list instance, so the list must be changed in place;
    // reassigning it would leave the adapter showing the old list.
    private var mGroupList = mutableListOf<RecommendGroupInfoBean>()
    private var adapter: BaseRecyclerAdapter<RecommendGroupInfoBean>? = null
    private var pairSuccessDialog: SuccessfulPairingDialog? = null
    private var mlocationClient: AMapLocationClient? = null


    override fun newP(): BasePresent<*> {
        return HistoryRecommendFragmentPre(context)
    }

    override fun layoutViewId(): Int {
        return R.layout.fg_history_recommend
    }

    override fun init(savedInstanceState: Bundle?) {
        initGroupRecyView()
    }

    private fun initGroupRecyView() {
        recyclerView.layoutManager = LinearLayoutManager(getAct())
        // Every view type gets a HistoryRecommendItem, and context!! throws if the fragment is
        // detached when a row is created.
        adapter = object : BaseRecyclerAdapter<RecommendGroupInfoBean>(context, mGroupList) {

            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return HistoryRecommendItem(this@HistoryRecommendFragment.context!!, this@HistoryRecommendFragment)
            }
        }
        recyclerView.adapter = adapter
    }

    override fun onPraise(data: RecommendInfoBaan) {
        // A loveStatus of 0 sends a like with the whole entry; any other value, such as 1, cancels
        // it by userId.
        if (data.loveStatus == 0) {
            getP().loveChoose(data)
        } else {
            getP().cancelLoveChoose(data.userId)
        }
    }

    /**
     * 成功配对Dialog
     */
    fun showPairSuccessDialog(data: RecommendInfoBaan) {
        // Each call builds a new dialog and overwrites the previous reference, so only the latest
        // one is dismissed on confirm.
        pairSuccessDialog = SuccessfulPairingDialog(activity)
        pairSuccessDialog?.setLeftHeadUrl(SPF.getKeyHeadUrl())
        pairSuccessDialog?.setRightHeadUrl(data.avatarUrl)
        pairSuccessDialog?.setPairPeopleName(data.nickName)
        pairSuccessDialog?.setOnDialogListener(object: BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                // Opens the chat first, then dismisses the dialog; userId is converted with
                // toInt() for the chat call.
                IntentHelper.intentChat(context,data.userId.toInt(),data.imUserName,data.nickName,data.avatarUrl)
                pairSuccessDialog?.dismiss()
            }
        })
        pairSuccessDialog?.show()
    }


    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        // The list reloads on every return to visibility, not only the first time.
        if (isVisible) {
            getP().getRecommendList()
        }
    }

    /**
     * 设置往期匹配列表数据
     */
    fun setAdapterList(list: List<RecommendGroupInfoBean>) {
        if (mGroupList != null) {
            mGroupList.clear()
        }
        mGroupList.addAll(list)
        adapter?.notifyDataSetChanged()

        // The empty text depends on the incoming list: it is shown for an empty list and hidden as
        // soon as one group arrives.
        if (list.isNullOrEmpty()) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁定位客户端，同时销毁本地定位服务。
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
            mlocationClient = null
        }
    }

}
