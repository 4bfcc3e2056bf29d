/*
 * Renders a system message row as the sender's round avatar plus one line of nickname followed by
 * the remark, with the nickname part colored.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.bean.SystemMessageBean
import com.caldevia.util.ImgLoadUtil

class SystemMessageItem(val context: Context) : ViewHolderItem<SystemMessageBean>() {

    private var ivHead: ImageView? = null
    private var tvContent: TextView? = null

    override fun handleData(data: SystemMessageBean?, pos: Int, itemType: Int) {
        if (data != null) {
            // Coloring runs from 0 to the index of the first space, so "Ann liked you" gives 0 to
            // 3. A nickname that contains a space gets only its first word colored.
            val content = data.nickName + " " + data.remark
            tvContent?.text = StringUtils.setColorText(0, content.indexOf(" "), content, ContextCompat.getColor(context, R.color.color_026EE6))
            // ivHead is dereferenced with !!, so bindViews must have run.
            ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)
        }
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivHead = v?.findViewById(R.id.ivHead)
        tvContent = v?.findViewById(R.id.tvContent)
    }

    override fun getContentViewId(): Int {
        return R.layout.item_system_message
    }
}
