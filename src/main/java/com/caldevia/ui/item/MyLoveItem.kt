/*
 * Shows one liked profile as a row. handleData fills the avatar, name, age, city, self-description
 * and date tips from a LoveInfoBean, and wires three taps to other screens; bindViews must run
 * first.
 */
package com.caldevia.ui.item

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.LoveInfoBean
import com.caldevia.ui.activity.EmotionalLineActivity
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

class MyLoveItem(val context: Context?) : ViewHolderItem<LoveInfoBean>() {
    override fun getContentViewId(): Int {
        return R.layout.item_my_love
    }

    private var tvEmotionalLine: TextView? = null
    private var tvChat: TextView? = null
    private var ivHead: ImageView? = null
    private var tvName: TextView? = null
    private var tvAge: TextView? = null
    private var tvCity: TextView? = null
    private var tvAboutMe: TextView? = null
    private var tvDateTips: TextView? = null
    private var ivSVipSign: ImageView? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvEmotionalLine = v?.findViewById(R.id.tvEmotionalLine)
        tvChat = v?.findViewById(R.id.tvChat)
        ivHead = v?.findViewById(R.id.ivHead)
        tvName = v?.findViewById(R.id.tvName)
        tvAge = v?.findViewById(R.id.tvAge)
        tvCity = v?.findViewById(R.id.tvCity)
        tvAboutMe = v?.findViewById(R.id.tvAboutMe)
        tvDateTips = v?.findViewById(R.id.tvDateTips)
        ivSVipSign = v?.findViewById(R.id.ivSVipSign)
    }

    override fun handleData(data: LoveInfoBean?, pos: Int, itemType: Int) {
        if (data == null) {
            return
        }
        // ivHead!! throws if bindViews did not find ivHead, so the layout must contain that id.
        ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)
        tvAboutMe?.text = data.aboutMe
        tvCity?.text = data.city
        tvName?.text = data.nickName
        // Age is followed by "岁", e.g. 28 becomes "28岁".
        tvAge?.text = data.age.toString() + "岁"
        tvDateTips?.text = data.dateTips
        // Listeners are replaced on each call, so a tap uses the data bound last; with a null
        // context, the line tap and the avatar tap do nothing.
        tvEmotionalLine?.setOnClickListener {
            context?.startActivity(Intent(context, EmotionalLineActivity::class.java))
        }
        ivHead?.setOnClickListener {
            if (context != null) IntentHelper.intentPersonalHome(context, data.userId)
        }
        // Passes context on even when it is null, together with the user id, IM user name,
        // nickname and avatar.
        tvChat?.setOnClickListener {
            IntentHelper.intentChat(context, data.userId, data.imUserName,
                    data.nickName, data.avatarUrl)
        }
        // Only svip equal to 1 shows the sign; any other value hides it.
        if (1 == data.svip) {
            ivSVipSign?.visibility = View.VISIBLE
        } else {
            ivSVipSign?.visibility = View.GONE
        }
    }
}
