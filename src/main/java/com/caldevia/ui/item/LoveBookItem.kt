/*
 * Renders one LoveBookBean row from the item_love_book layout. bindViews caches the title, content
 * and background views, and handleData later fills them from the bean. Until bindViews has
 * assigned them, the cached views are null, and the safe calls in handleData skip them.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.LoveBookBean
import com.caldevia.util.ImgLoadUtil

/**
 * 情书 item
 */
class LoveBookItem: ViewHolderItem<LoveBookBean>() {
    private var tvTitle: TextView?=null
    private var tvContent: TextView?=null
    private var ivBg: ImageView?=null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvTitle = v?.findViewById(R.id.tvTitle)
        tvContent = v?.findViewById(R.id.tvContent)
        ivBg = v?.findViewById(R.id.ivBg)
    }

    /**
     * A null bean leaves every view unchanged, so a recycled view keeps the text and image of its
     * previous row.
     */
    override fun handleData(data: LoveBookBean?, pos: Int, itemType: Int) {
        data?.let {
            tvTitle?.text = data.title
            tvContent?.text = data.content
            // The image is loaded only when both ivBg and picUrl exist; otherwise ivBg is
            // cleared.
            if(ivBg!=null&& data.picUrl!=null)
            ImgLoadUtil.displayImage(ivBg!!,data.picUrl!!)
            else ivBg?.setImageDrawable(null)

        }
    }

    override fun getContentViewId(): Int {
return R.layout.item_love_book
    }
}
