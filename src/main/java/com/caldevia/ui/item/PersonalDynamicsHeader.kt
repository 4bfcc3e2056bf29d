/*
 * Fills the header of a personal dynamics list from a DynamicListBean. initData looks up the
 * background, avatar, nickname and badge views in the inflated layout. It must run before setData,
 * which force-unwraps the avatar view and throws if the background view is missing while a
 * background URL is set. nofityBg later swaps just the background and leaves the other views as
 * setData left them.
 */
package com.caldevia.ui.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.BaseHeaderHolder
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.DynamicListBean
import com.caldevia.util.ImgLoadUtil

/**
 *Personal dynamics-headers
 */
class PersonalDynamicsHeader(val context: Context, val listener: View.OnClickListener) : BaseHeaderHolder(context) {

    private var ivBg: ImageView? = null
    private var ivHead: ImageView? = null
    private var tvNickName: TextView? = null
    private var ivSVipSign: ImageView? = null
    override fun initData() {
        ivBg = view?.findViewById(R.id.ivBg)
        ivHead = view?.findViewById(R.id.ivHead)
        tvNickName = view?.findViewById(R.id.tvNickName)
        ivSVipSign = view?.findViewById(R.id.ivSVipSign)
    }


    fun setData(s: DynamicListBean) {
        ImgLoadUtil.displayCircle(ivHead!!, s.avatarUrl)
        // An empty background URL falls back to the default image, and the same image also serves
        // as the placeholder while the URL loads.
        if (EmptyUtils.isNotEmpty(s.homeBackgroundUrl)) {
            ImgLoadUtil.displayImage(
                ivBg ?: throw NullPointerException(),
                s.homeBackgroundUrl,
                R.mipmap.icon_header_default_bg
            )
        } else {
            ivBg?.setImageResource(R.mipmap.icon_header_default_bg)
        }
        tvNickName?.text = s.nickName
        // Each setData call replaces the background click handler, which forwards the click to the
        // listener given at construction.
        ivBg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                if (listener != null) {
                    listener.onClick(it)
                }
            }
        })

        // Only an svip of exactly 1 shows the badge; 0 or any other value hides it.
        if (1 == s.svip) {
            ivSVipSign?.visibility = View.VISIBLE
        } else {
            ivSVipSign?.visibility = View.GONE
        }
    }

    fun nofityBg(url: String) {
        // An empty url is ignored, so the current background stays in place.
        if (EmptyUtils.isNotEmpty(url)) {
            ivBg?.let {
                ImgLoadUtil.displayImage(
                    it, url, R.mipmap.icon_header_default_bg
                )
            }
        }
    }

    override fun setLayoutID(): Int {
        return R.layout.layout_personal_dynamic_header
    }
}
