/*
 * Shows one liked profile as a card with the avatar, "age | city", the nickname, a fixed heart
 * icon and a member row. Taps on the heart are reported to an OnPraiseListener with the row
 * position, and bindViews must run before handleData.
 */
package com.caldevia.ui.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.LoveInfoBean
import com.caldevia.ui.view.SquareImageView
import com.caldevia.util.ImgLoadUtil

class MyLoveRevisionItem(val context: Context?, val listener: OnPraiseListener?) : ViewHolderItem<LoveInfoBean>() {
    override fun getContentViewId(): Int {
        return R.layout.item_recommend_content_layout
    }

    private var tvNickName: TextView? = null
    private var tvAddress: TextView? = null
    private var ivHead: SquareImageView? = null
    private var ivLove: ImageView? = null
    private var tvTips: TextView? = null
    private var ivMember: ImageView? = null
    private var llMember: LinearLayout? = null
    private var tvMember: TextView? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvNickName = v?.findViewById(R.id.tvNickName)
        tvAddress = v?.findViewById(R.id.tvAddress)
        ivHead = v?.findViewById(R.id.ivHead)
        ivLove = v?.findViewById(R.id.ivLove)
        tvTips = v?.findViewById(R.id.tvTips)
        ivMember = v?.findViewById(R.id.ivMember)
        llMember = v?.findViewById(R.id.llMember)
    }

    override fun handleData(data: LoveInfoBean?, pos: Int, itemType: Int) {
        // Hidden before the null check, so even a null bean leaves tvTips hidden.
        tvTips?.visibility = View.GONE
        if (data == null) {
            return
        }
        // ivHead!! requires that bindViews found ivHead in the layout.
        ImgLoadUtil.displayImage(ivHead!!, data.avatarUrl)

        // E.g. age 28 and city "X" give "28岁 | X".
        tvAddress?.text = data.age.toString() + "岁" + " | " + data.city

        tvNickName?.text = data.nickName

        ivLove?.setImageResource(R.mipmap.icon_lovestatus)

        // svip values 1 and 2 both show the member row; any other value hides it.
        if (1 == data.svip) {
            llMember?.visibility = View.VISIBLE
        } else if (2 == data.svip) {
            llMember?.visibility = View.VISIBLE
        } else {
            llMember?.visibility = View.GONE
        }

        // pos is captured on each call, so a tap reports the position bound last; a null listener
        // ignores the tap.
        ivLove?.setOnClickListener {
            listener?.onCancelPraise(pos)
        }
    }

    /**
     * Implemented by the list's owner; its only caller is the heart tap, which passes the position
     * that handleData received.
     */
    interface OnPraiseListener {
        /**
         * 取消收藏
         */
        fun onCancelPraise(position: Int)
    }
}
