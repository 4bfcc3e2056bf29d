/*
 * Fills one row of a praise list from a PraiseInfoBean: a round avatar, the nickname, age with
 * city, and a date hint. Tapping the avatar opens that user's personal home. bindViews must run
 * first, since the avatar is dereferenced with !! and throws when unbound, while the other views
 * use ?. and are skipped.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.PraiseInfoBean
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

class PraiseItem(val context: Context?) : ViewHolderItem<PraiseInfoBean>() {

    private var ivHead: ImageView? = null
    private var tvName: TextView? = null
    private var tvContent: TextView? = null
    private var tvTime: TextView? = null
    private var tvNumber: TextView? = null
    private var clContent: ConstraintLayout? = null

    override fun handleData(data: PraiseInfoBean?, pos: Int, itemType: Int) {
        if (data != null) {
            ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)
            tvName?.text = data.nickName
            // Age 25 and city X give "25岁  X", with two spaces between the parts.
            tvContent?.text = "${data.age}岁  ${data.city}"
            tvTime?.text = data.dateTips

            // The click lambda captures this row's bean, so it opens the user bound at that time.
            // It does nothing when the item was built with a null context.
            ivHead?.setOnClickListener {
                if (null != context) {
                    IntentHelper.intentPersonalHome(context, data.userId)
                }
            }

            clContent?.setOnClickListener { }
        }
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

    override fun getContentViewId(): Int {
        return R.layout.item_praise
    }
}
