/*
 * Shows one LoveInfoBean person using the item_praise layout, with a circular avatar, the
 * nickname, an age-and-city line and a date hint. bindViews must assign the cached views before
 * handleData runs. Tapping the avatar opens that person's home page through IntentHelper, passing
 * the bean's userId. The tap works only when the item was built with a non-null context.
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

/**
 * 被人喜欢
 */
class LoveMeItem(val context: Context?): ViewHolderItem<LoveInfoBean>() {
    private var clContent: ConstraintLayout?=null
    private var ivHead: ImageView?=null
    private var tvNumber: TextView?=null
    private var tvName: TextView?=null
    private var tvContent:TextView?=null
    private var tvTime: TextView?=null

    override fun handleData(data: LoveInfoBean?, pos: Int, itemType: Int) {
    data?.let {
        // ivHead is dereferenced with !!, so handleData needs bindViews to have found R.id.ivHead
        // first.
        ImgLoadUtil.displayCircle(ivHead!!,it.avatarUrl)
        tvName?.text = data.nickName
        // Age and city are joined by the 岁 suffix and two spaces; for example, age 25 gives "25岁
        // " followed by the city.
        tvContent?.text = "${data.age}岁  ${data.city}"
        tvTime?.text = data.dateTips
        // Each bind replaces this listener, so a recycled row opens the page of the user it
        // currently shows. With a null context the tap does nothing.
        ivHead?.setOnClickListener(View.OnClickListener {
            context?.let { context ->
               IntentHelper.intentPersonalHome(context, data.userId)
            }
        })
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
