/*
 * Fills a menu row with an icon, a title and a count badge from a MyFragmentItemBean, after
 * bindViews has found the three views.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.MyFragmentItemBean

class MyFragmentItem : ViewHolderItem<MyFragmentItemBean>() {

    private var ivImage: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvRightNumber: TextView? = null

    override fun getContentViewId(): Int {
        return R.layout.item_my_fragment
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivImage = v?.findViewById(R.id.ivImage)
        tvTitle = v?.findViewById(R.id.tvTitle)
        tvRightNumber = v?.findViewById(R.id.tvRightNumber)
    }

    override fun handleData(data: MyFragmentItemBean?, pos: Int, itemType: Int) {
        if (data == null) {
            return
        }
        // The badge shows only on the "我的活动" row and only for a positive number: e.g. 3 shows "3",
        // while 0 or any other title hides it. The later text write never changes visibility.
        if ("我的活动" == data.title) {
            if (data.number > 0) {
                tvRightNumber?.visibility = View.VISIBLE
                tvRightNumber?.text = data.number.toString()
            } else {
                tvRightNumber?.visibility = View.GONE
            }
        } else {
            tvRightNumber?.visibility = View.GONE
        }
        ivImage?.setImageResource(data.resourcesId)
        tvTitle?.text = data.title
        tvRightNumber?.text = data.number.toString()
    }
}
