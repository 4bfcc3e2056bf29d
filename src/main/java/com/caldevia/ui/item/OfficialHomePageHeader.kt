/*
 * Header for the official home page list, showing the account's avatar and nickname, an image
 * banner, and a radio group that switches between activity and article content. initData must run
 * first, because it looks up the views and attaches the radio listener that turns checked button
 * ids into OfficialHomePageType values for the caller's listener. setType drives the same radio
 * group from code, and setHeaderData fills the avatar, name and banner from an
 * OfficialHomePageBean.
 */
package com.caldevia.ui.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.BaseHeaderHolder
import com.caldevia.bean.BannerDataBean
import com.caldevia.bean.OfficialHomePageBean
import com.caldevia.config.OfficialHomePageType
import com.caldevia.ui.widget.xbanner.XBanner
import com.caldevia.util.ImgLoadUtil

class OfficialHomePageHeader(val context: Context, val listener:ICheckedChangeOfficialTypeListener) : BaseHeaderHolder(context) {


    private var radiogroup: RadioGroup? = null
    private var xbanner: XBanner? = null
    private var ivHead: ImageView? = null
    private var tvNickName: TextView? = null

    override fun initData() {
        radiogroup = view?.findViewById(R.id.radiogroup)
        xbanner = view?.findViewById(R.id.xbanner)
        ivHead = view?.findViewById(R.id.ivHead)
        tvNickName = view?.findViewById(R.id.tvNickName)
        radiogroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Ids other than the two buttons produce no callback.
                when (checkedId) {
                    R.id.rdActivity -> {
                        listener.onSelectedOfficialType(OfficialHomePageType.OFFICIALACTIVITY)
                    }
                    R.id.rdArticle -> {
                        listener.onSelectedOfficialType(OfficialHomePageType.OFFICIALARTICLE)
                    }

                }
            }
        })

    }

    fun setType(type: OfficialHomePageType) {
        if (OfficialHomePageType.OFFICIALACTIVITY == type) {
            // RadioGroup.check fires the change listener when the selection changes, so this also
            // notifies the listener.
            radiogroup?.check(R.id.rdActivity)
        } else if (OfficialHomePageType.OFFICIALARTICLE == type) {
            radiogroup?.check(R.id.rdArticle)
        }
    }

    fun setHeaderData(info: OfficialHomePageBean) {
        // The !! throws if initData has not yet found the avatar view.
        ImgLoadUtil.displayRoundCircle(ivHead!!, info.avatarUrl, R.drawable.trans_bg)
        tvNickName?.text = info.nickName
        val mBannerData = mutableListOf<BannerDataBean>()
        mBannerData.addAll(info.phones)
        // An empty photo list hides the banner's indicator points.
        if (mBannerData.size == 0) {
            xbanner?.setPointsIsVisible(false)
        } else {
            xbanner?.setPointsIsVisible(true)
        }
        xbanner?.setBannerData(R.layout.item_image_banner, mBannerData)
        // Each banner page finds its image view and uses its position as the index into the copied
        // list.
        xbanner?.loadImage { banner, model, view, position ->
            val view = view?.findViewById<ImageView>(R.id.ivImage)
            ImgLoadUtil.displayAdImage(
                view!!,
                mBannerData[position].url,
                R.mipmap.icon_header_default_bg
            )
        }
    }

    override fun setLayoutID(): Int {
        return R.layout.layout_official_homepage_header
    }

    /**
     * Implemented by the owner to learn which content type the user picked.
     */
    interface ICheckedChangeOfficialTypeListener{
        fun onSelectedOfficialType(type: OfficialHomePageType)
    }

}
