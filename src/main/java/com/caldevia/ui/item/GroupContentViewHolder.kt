/*
 * Plain RecyclerView holder for one recommended profile in a grouped list. Its views are looked up
 * once in the constructor. updata copies a RecommendInfoBaan into them and passes love-icon taps
 * to the optional IPraiseListener.
 */
package com.caldevia.ui.item

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.ui.listener.IPraiseListener
import com.caldevia.util.ImgLoadUtil

class GroupContentViewHolder(itemView: View, val listener: IPraiseListener?) : RecyclerView.ViewHolder(itemView) {

    private val ivHead = itemView.findViewById<ImageView>(R.id.ivHead)
    /**
     * Every view except ivHead is unwrapped with !!, so a layout missing any of them makes
     * construction throw. Only ivHead may be absent, and it is then skipped.
     */
    private val tvName = itemView.findViewById<TextView>(R.id.tvName)!!
    private val ivLove = itemView.findViewById<ImageView>(R.id.ivLove)!!
    private val ivSVipSign = itemView.findViewById<ImageView>(R.id.ivSVipSign)!!
    private val tvAge = itemView.findViewById<TextView>(R.id.tvAge)!!
    private val tvCity = itemView.findViewById<TextView>(R.id.tvCity)!!
    private val tvAboutMe = itemView.findViewById<TextView>(R.id.tvAboutMe)!!
    private val tvReason = itemView.findViewById<TextView>(R.id.tvReason)!!
    fun updata(data: RecommendInfoBaan) {
        ivHead?.let {
            ImgLoadUtil.displayRoundCircle(it, data.avatarUrl)
        }
        tvName.text = data.nickName
        tvCity.text = data.city
        tvAboutMe.text = data.aboutMe
        tvReason.text = data.reason
        // Age gets the 岁 suffix, so age 25 gives 25岁.
        tvAge.text = "${data.age}岁"

        // loveStatus 0 shows the plain icon, and any other value shows the chosen icon.
        if (data.loveStatus == 0) {
            ivLove.setImageResource(R.mipmap.icon_recommend_love)
        } else {
            ivLove.setImageResource(R.mipmap.icon_recommend_love_choosed)
        }

        // The listener is replaced on every updata, so a tap reports the bean bound last rather
        // than one from an earlier use of this holder.
        ivLove.setOnClickListener {
            listener?.onPraise(data)
        }

        if (1 == data.svip) {
            ivSVipSign.visibility = View.VISIBLE
        } else {
            ivSVipSign.visibility = View.GONE
        }
    }
}
