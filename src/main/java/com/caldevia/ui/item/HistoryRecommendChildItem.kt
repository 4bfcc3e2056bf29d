/*
 * Draws one recommended user as a grid cell inside a history group: avatar, nickname, an
 * age-and-city line and a love toggle. Views are cached in bindViews, which must run before
 * handleData because the avatar view is unwrapped with !!.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.ui.listener.IPraiseListener
import com.caldevia.ui.view.SquareImageView
import com.caldevia.util.ImgLoadUtil

class HistoryRecommendChildItem(val listener: IPraiseListener?) : ViewHolderItem<RecommendInfoBaan>() {
    private var ivHead: SquareImageView? = null
    private var ivLove: ImageView? = null
    private var tvNickName: TextView? = null
    private var tvAddress: TextView? = null
    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivHead = v?.findViewById(R.id.ivHead)
        ivLove = v?.findViewById(R.id.ivLove)
        tvNickName = v?.findViewById(R.id.tvNickName)
        tvAddress = v?.findViewById(R.id.tvAddress)
    }

    override fun handleData(data: RecommendInfoBaan?, pos: Int, itemType: Int) {
        data?.let {
            ImgLoadUtil.displayImage(ivHead!!, it.avatarUrl)
            tvNickName?.text = it.nickName
            // For example, age 25 and city Shanghai gives 25岁 | Shanghai.
            tvAddress?.text = "${it.age}岁 | ${it.city}"

            // Only status 1 or 0 picks an icon; any other value sets no icon here.
            if (1 == it.loveStatus) {
                ivLove?.setImageResource(R.mipmap.icon_lovestatus)
            } else if (0 == it.loveStatus) {
                ivLove?.setImageResource(R.mipmap.icon_unlovestatus)
            }

            // Each bind sets a new listener that captures this bean, so a tap reports the user
            // currently shown.
            ivLove?.setOnClickListener { _ ->
                listener?.onPraise(it)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_history_recommend_child_layout
    }

}
