/*
 * Shows only the round avatar of a user who gave praise, taken from a PraiseListInfoBean.
 * bindViews must run before handleData, because ivHead is dereferenced with !! and throws when
 * unbound.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.ImageView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.PraiseListInfoBean
import com.caldevia.util.ImgLoadUtil

class PraiseUserItem: ViewHolderItem<PraiseListInfoBean>() {

    private var ivHead: ImageView? = null
    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivHead = v?.findViewById(R.id.ivHead)
    }

    override fun handleData(data: PraiseListInfoBean?, pos: Int, itemType: Int) {
        ImgLoadUtil.displayCircle(ivHead!!, data?.avatarUrl)
    }

    override fun getContentViewId(): Int {
        return R.layout.item_praise_user_head
    }
}
