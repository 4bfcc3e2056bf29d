/*
 * Renders one official activity card whose rounded corners and divider depend on where the row
 * sits in the list. handleData first styles the container from pos and the inherited allItmeSize.
 * Then, if data is present, it loads the round picture and fills the title and subtitle.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.ActivityInfoBean
import com.caldevia.util.ImgLoadUtil

class OfficialHomePageItem(val context: Context) : ViewHolderItem<ActivityInfoBean>() {
    private var rlWebLayout: RelativeLayout? = null
    private var bottomLine: View? = null
    private var ivH5Picture: ImageView? = null
    private var tvH5Title: TextView? = null
    private var tvActivityTime: TextView? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        rlWebLayout = v?.findViewById(R.id.rlWebLayout)
        bottomLine = v?.findViewById(R.id.bottomLine)
        ivH5Picture = v?.findViewById(R.id.ivH5Picture)
        tvH5Title = v?.findViewById(R.id.tvH5Title)
        tvActivityTime = v?.findViewById(R.id.tvActivityTime)
    }


    override fun handleData(data: ActivityInfoBean?, pos: Int, itemType: Int) {
        // With 3 items, pos 0 gets a rounded top and a divider, pos 1 is plain white with a
        // divider, and pos 2 has a rounded bottom and no divider. With 0 or 1 item, the single
        // card is rounded on all sides and has no divider.
        if (allItmeSize > 1) {
            if (pos == 0) {
                rlWebLayout?.setBackgroundResource(R.drawable.bg_color_ffffff_top_radius8)
                bottomLine?.visibility = View.VISIBLE
            } else if (pos == allItmeSize - 1) {
                rlWebLayout?.setBackgroundResource(R.drawable.bg_color_ffffff_bottom_radius8)
                bottomLine?.visibility = View.GONE
            } else {
                rlWebLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                bottomLine?.visibility = View.VISIBLE
            }
        } else {
            bottomLine?.visibility = View.GONE
            rlWebLayout?.setBackgroundResource(R.drawable.bg_cffffff_radius8)
        }
        data?.let {

            // The positional styling above runs even when data is null; only the content is
            // skipped.
            ImgLoadUtil.displayRoundCircle(ivH5Picture!!, data.smallPicture, R.drawable.trans_bg)
            tvH5Title?.text = data.activityTitle
            tvActivityTime?.text = data.subTitle

        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_official_homepage
    }
}
