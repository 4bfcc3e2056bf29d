/*
 * Shows a list under an EmotionalLineHeader header view, with each row drawn by EmotionalLineItem.
 * The rows are five fixed strings built locally in initData, not loaded through the presenter.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.ui.contract.presenter.EmotionalLinePre
import com.caldevia.ui.item.EmotionalLineHeader
import com.caldevia.ui.item.EmotionalLineItem

class EmotionalLineActivity : BaseListActivity<String, EmotionalLinePre>() {
    /**
     * Backing list given to setDataList; initData appends to it each time it runs.
     */
    private val mList = ArrayList<String>()

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.tv_title?.text = "感情线"
        return true
    }

    override fun onRefresh() {
    }

    override fun loadMore() {
    }

    override fun setRefreshMode(): Int {
        return 3
    }


    override fun initItem(viewType: Int): ViewHolderItem<String> {
        return EmotionalLineItem()
    }

    override fun newP(): BasePresent<*> {
        return EmotionalLinePre()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The header is added before the rows are set.
        addHeadView(EmotionalLineHeader(this))

        // The inclusive range gives "1" through "5", so five rows.
        for (i in 1..5) {
            mList.add(i.toString())
        }
        setDataList(mList)
    }
}
