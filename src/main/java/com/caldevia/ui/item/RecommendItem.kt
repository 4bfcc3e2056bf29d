/*
 * Binds one recommended-user card from a RecommendInfoBaan and lets the heart icon send a praise
 * through the optional IPraiseListener. The heart image reflects loveStatus only at bind time, and
 * a tap never changes it here. The icon therefore switches to the chosen state only after the
 * bean's loveStatus is updated and the item is bound again.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.ui.listener.IPraiseListener
import com.caldevia.util.ImgLoadUtil

class RecommendItem(val listener: IPraiseListener?) : ViewHolderItem<RecommendInfoBaan>() {

    private var ivHead: ImageView? = null
    private var tvName: TextView? = null
    private var tvCity: TextView? = null
    private var tvAboutMe: TextView? = null
    private var tvReason: TextView? = null
    private var ivLove: ImageView? = null
    private var tvAge: TextView? = null
    override fun handleData(data: RecommendInfoBaan?, pos: Int, itemType: Int) {
        if (data != null) {
            // The guard means a card without an avatar view skips the image instead of throwing on
            // !!.
            if (ivHead != null) {
                ImgLoadUtil.displayRoundCircle(ivHead!!, data.avatarUrl)
            }
            tvName?.text = data.nickName
            tvCity?.text = data.city
            tvAboutMe?.text = data.aboutMe
            tvReason?.text = data.reason
            tvAge?.text = "${data.age}岁"

            // Only 0 counts as not yet praised. Any other value, including a negative one, shows
            // the chosen heart.
            if (data.loveStatus == 0) {
                ivLove?.setImageResource(R.mipmap.icon_recommend_love)
            } else {
                ivLove?.setImageResource(R.mipmap.icon_recommend_love_choosed)
            }

            ivLove?.setOnClickListener {
                // Reads the bean captured at bind time, so a tap on an already chosen heart does
                // nothing. A null listener also ignores the tap.
                if (data.loveStatus == 0) {
                    listener?.onPraise(data)
                }
            }
        }
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivHead = v?.findViewById(R.id.ivHead)
        tvName = v?.findViewById(R.id.tvName)
        ivLove = v?.findViewById(R.id.ivLove)
        tvAge = v?.findViewById(R.id.tvAge)
        tvCity = v?.findViewById(R.id.tvCity)
        tvAboutMe = v?.findViewById(R.id.tvAboutMe)
        tvReason = v?.findViewById(R.id.tvReason)
    }

    override fun getContentViewId(): Int {
        return R.layout.item_recommend
    }
}
