/*
 * Binds one visitor entry. bindViews looks up the row's views, and handleData fills in the avatar,
 * name, age with city, and a time hint from a LoveInfoBean. bindViews must run before handleData,
 * because the avatar view is dereferenced with !! and throws if it was not found.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.LoveInfoBean
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

class VisitorItem(val context: Context) : ViewHolderItem<LoveInfoBean>() {

    private var clContent: ConstraintLayout? = null
    private var ivHead: ImageView? = null
    private var tvNumber: TextView? = null
    private var tvName: TextView? = null
    private var tvContent: TextView? = null
    private var tvTime: TextView? = null

    override fun getContentViewId(): Int {
        return R.layout.item_praise
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        clContent = v?.findViewById(R.id.clContent)
        ivHead = v?.findViewById(R.id.ivHead)
        tvNumber = v?.findViewById(R.id.tvNumber)
        tvName = v?.findViewById(R.id.tvName)
        tvContent = v?.findViewById(R.id.tvContent)
        tvTime = v?.findViewById(R.id.tvTime)
    }

    override fun handleData(data: LoveInfoBean?, pos: Int, itemType: Int) {
        if (data != null) {
            ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)
            tvName?.text = data.nickName
            // Example: age 25 and city Wuhan give "25岁  Wuhan", with two spaces before the city.
            tvContent?.text = data.age.toString() + "岁  " + data.city
            tvTime?.text = data.dateTips
            // Only the avatar opens the user's personal home page, keyed by userId.
            ivHead?.setOnClickListener {
                if (context != null) {
                    IntentHelper.intentPersonalHome(context, (data.userId))
                }
            }
            // 点击内容区域不做处理
            clContent?.setOnClickListener {

            }
        }
    }
}
