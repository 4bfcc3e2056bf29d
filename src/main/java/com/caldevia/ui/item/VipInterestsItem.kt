/*
 * Shows one VIP benefit in the item_vip_interests layout: bindViews caches the icon, title and
 * body views, and handleData copies the bean's topSrc, title and content into them.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.VipInterestsBean

class VipInterestsItem(val isUnlock:Boolean): ViewHolderItem<VipInterestsBean>(){
    private var ivTopSrc: ImageView?=null
    private var tvTitle: TextView?=null
    private var tvContent: TextView?=null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivTopSrc=v?.findViewById(R.id.ivTopSrc)
        tvTitle=v?.findViewById(R.id.tvTitle)
        tvContent=v?.findViewById(R.id.tvContent)
    }

    override fun handleData(data: VipInterestsBean?, pos: Int, itemType: Int) {
        if (null!=data){
            // topSrc is used as a drawable resource id, not as a URL or a bitmap.
            ivTopSrc?.setImageResource(data.topSrc)
            tvTitle?.text=data.title
            tvContent?.text=data.content
        }
    }

    override fun getContentViewId(): Int =R.layout.item_vip_interests
}
