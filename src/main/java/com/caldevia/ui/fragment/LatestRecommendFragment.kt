/*
 * Shows recommended users in a two-column grid and sends like and unlike taps to
 * LatestRecommendPre. The list is requested again each time the fragment becomes visible. mdata is
 * the one list the adapter holds, so setAdapterList changes its contents in place and then
 * notifies the adapter. A successful pairing is shown in a dialog whose confirm button opens a
 * chat.
 */
package com.caldevia.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.RecommendGroupInfoBean
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.ui.contract.presenter.LatestRecommendPre
import com.caldevia.ui.dialog.SuccessfulPairingDialog
import com.caldevia.ui.item.LatestRecommendItem
import com.caldevia.ui.listener.IPraiseListener
import com.caldevia.util.IntentHelper

/**
 * 最新推荐
 */
class LatestRecommendFragment : BaseFragment<LatestRecommendPre>(), IPraiseListener {
    private var adapter: LatestRecommendItem? = null
    /**
     * Handed to LatestRecommendItem by reference, so setAdapterList edits its contents rather than
     * assigning a new list.
     */
    private var mdata = ArrayList<RecommendInfoBaan>()

    private var pairSuccessDialog : SuccessfulPairingDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun newP(): BasePresent<*> {
        return LatestRecommendPre(context!!)
    }

    override fun layoutViewId(): Int {
        return R.layout.fg_latest_recommend
    }

    override fun init(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rvRecommend).layoutManager = GridLayoutManager(context, 2)
        adapter = LatestRecommendItem(act, mdata, this)
        findViewById<RecyclerView>(R.id.rvRecommend).adapter = adapter
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        // Refetches every time the fragment is shown, not only the first time, so coming back to
        // the tab reloads the grid.
        if (isVisible) {
            getP().getRecommendList()
        }
    }

    /**
     * Only the first group is shown. With two groups of 5 and 3 items, the grid holds 5. Null or
     * empty input clears the grid.
     */
    fun setAdapterList(items: List<RecommendGroupInfoBean>?) {
        if (items != null && items!!.size > 0) {
            mdata.clear()
            mdata.addAll(items!![0].list)
            adapter?.notifyDataSetChanged()
        } else {
            mdata.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onPraise(data: RecommendInfoBaan) {
        // A loveStatus of 0 sends a like with the whole item. Any other value cancels by userId
        // only.
        if (data.loveStatus == 0) {
            getP().loveChoose(data)
        } else {
            getP().cancelLoveChoose(data.userId)
        }
    }

    /**
     * 配對成功彈窗
     */
    fun showPairSuccessDialog(data: RecommendInfoBaan){
        pairSuccessDialog = SuccessfulPairingDialog(activity)
        pairSuccessDialog?.setLeftHeadUrl(SPF.getKeyHeadUrl())
        pairSuccessDialog?.setRightHeadUrl(data.avatarUrl)
        pairSuccessDialog?.setPairPeopleName(data.nickName)
        pairSuccessDialog?.setOnDialogListener(object :BaseDialog.OnDialogListener(){
            // Confirming opens a chat with the paired user's userId, imUserName, nickName and
            // avatarUrl, then closes the dialog.
            override fun onDetermine(`object`: Any?) {
                //开始聊天
                IntentHelper.intentChat(context,data.userId, data.imUserName, data.nickName, data.avatarUrl)
                pairSuccessDialog?.dismiss()
            }
        })
        pairSuccessDialog?.show()
    }


}
