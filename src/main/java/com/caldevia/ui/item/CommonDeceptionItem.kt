/*
 * Binds one LoveBookBean into a row showing its title and its picUrl image, with
 * R.drawable.trans_bg passed to ImgLoadUtil alongside the URL.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.LoveBookBean
import com.caldevia.util.ImgLoadUtil

class CommonDeceptionItem   : ViewHolderItem<LoveBookBean>() {
    private var tvContent:TextView?= null
    private var ivLeftImage:ImageView?= null

    override fun getContentViewId(): Int {
        return R.layout.item_common_deception
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvContent = v?.findViewById(R.id.tvContent)
        ivLeftImage = v?.findViewById(R.id.ivLeftImage)
    }

    override fun handleData(data: LoveBookBean?, pos: Int, itemType: Int) {
        // Null data leaves the row unchanged; the !! on ivLeftImage throws if bindViews found no
        // such view.
        if (data!=null){
            tvContent?.text = data.title
            ImgLoadUtil.displayRoundCircle(ivLeftImage!!,data.picUrl,R.drawable.trans_bg)
        }
    }
}
