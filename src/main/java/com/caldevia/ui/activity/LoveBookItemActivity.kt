/*
 * Lists the articles of one love-tips category, whose id and title arrive as the "data" and
 * "title" extras. initData reads them, sets the title, adds dividers and a tap handler, fetches
 * articles only for a positive id, then builds the SVIP purchase dialog. A tap opens the article's
 * detailUrl in WebViewActivity when Config.isSVip is set; otherwise it shows the dialog instead.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.LoveBookBean
import com.caldevia.ui.contract.presenter.LoveBookItemPre
import com.caldevia.ui.dialog.OpenSVipDialog
import com.caldevia.ui.item.itemLoveBookItemDetail

/**
 * 恋爱秘籍文章列表，购买svip会员
 */
class LoveBookItemActivity : BaseListActivity<LoveBookBean, LoveBookItemPre>() {

    private var titleLayout: BaseTitleLayout? = null
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        this.titleLayout = titleLayout
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun setBackgroundColor(): Int {
        return R.color.white
    }

    override fun newP() = LoveBookItemPre()

    override fun setRefreshMode() = 3

    override fun initItem(viewType: Int) = itemLoveBookItemDetail()

    private var itemId = 0
    private var mTitle = ""
    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra gives 0, which skips the fetch further down.
        itemId = intent.getIntExtra("data", 0)
        mTitle = intent.getStringExtra("title")
        titleLayout?.setTitle(mTitle)
        addItemDecoration(RecycleViewDivider(this@LoveBookItemActivity,
                0, R.drawable.item_divider_height))
        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Membership is read from Config on every tap, not cached when the screen opens.
                if (Config.isSVip) {    //判断是否是svip
                    if (mData == null || mData.get(position) == null) return
                    var intent = Intent(this@LoveBookItemActivity, WebViewActivity::class.java)
                    // The "type" extra "loveBookDetail" tells WebViewActivity which kind of page
                    // it is showing.
                    intent.putExtra("url", mData.get(position).detailUrl)
                    intent.putExtra("type", "loveBookDetail")
                    startActivity(intent)
                } else {
                    // The safe call shows the dialog only once initSvipDialog has created it at
                    // the end of initData.
                    svipDialog?.apply { show() }
                }
            }
        })
        // Only positive ids are requested; with id 0 the list stays empty.
        if (itemId > 0) {
            getP().getLoveBookItemList(itemId)
        }
        initSvipDialog()
    }

    /**
     * 初始化svip会员购买弹窗
     */
    private var svipDialog: OpenSVipDialog? = null
    /**
     * Each call builds a new dialog and replaces any earlier one in svipDialog.
     */
    fun initSvipDialog() {
        svipDialog = OpenSVipDialog(this)
        svipDialog?.apply {
            setContent("年卡会员专属权益\n沟通有技巧，互动有方法")
        }
    }

    override fun loadMore() {
    }

    override fun onRefresh() {

    }
}
