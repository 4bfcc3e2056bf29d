/*
 * Renders one MatchMakerListBean row with label chips, a rounded avatar, the nickname and a
 * function button. The button's text, background and text colour depend on the bean's
 * reserveStatus. bindViews caches the views, and handleData fills them on each bind. Button clicks
 * go to the supplied listener with the row position, so the host decides what the button does.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.MatchMakerListBean
import com.caldevia.ui.listener.OnMatchMakerFragmentItemButtonClickListener
import com.caldevia.ui.view.LabelsView
import com.caldevia.util.ImgLoadUtil

/**
 * 月老item
 */
class MatchMakerItem(val context: Context, val listener: OnMatchMakerFragmentItemButtonClickListener): ViewHolderItem<MatchMakerListBean>() {
    private var label: LabelsView?=null
    private var ivHead:ImageView?=null
    private var ivMessage:ImageView?=null
    private var tvName:TextView?=null
    private var tvButtonContent: TextView?=null
    private var llFunctionButton: LinearLayout?=null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        label = v?.findViewById(R.id.label)
        ivHead = v?.findViewById(R.id.ivHead)
        ivMessage = v?.findViewById(R.id.ivMessage)
        tvName = v?.findViewById(R.id.tvName)
        tvButtonContent = v?.findViewById(R.id.tvButtonContent)
        llFunctionButton = v?.findViewById(R.id.llFunctionButton)
    }

    override fun handleData(data: MatchMakerListBean?, pos: Int, itemType: Int) {
        data?.let {
            // Labels are a comma-separated string, e.g. "a,b" gives two labels. An empty string
            // clears the labels.
            if(EmptyUtils.isNotEmpty(it.label))label?.setLabels(it.label?.split(","))
            else label?.setLabels(emptyList<String>())
            ImgLoadUtil.displayRoundCircle(ivHead!!,it.avatarUrl)
            tvName?.text = it.nickName
            // Every bind first resets the defaults: message icon hidden and white button text.
            // This stops a recycled row from keeping the look of its previous status. Only status
            // 1 shows the icon again, and only status 3 changes the text colour.
            ivMessage?.visibility = View.GONE
            tvButtonContent?.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            // A reserveStatus outside 0 to 3 matches no branch. The button text and background
            // then stay as the recycled view last had them, while the icon and text colour still
            // get the defaults above.
            when(data.reserveStatus){//预约状态:0非预约时间1预约咨询2今日已满3未在线
            0->{
                tvButtonContent?.text = "非预约时间"
                llFunctionButton?.setBackgroundResource(R.mipmap.icon_matchmaker_not_chat)
            }
            1->{
                ivMessage?.visibility = View.VISIBLE
                tvButtonContent?.text = "预约咨询"
                llFunctionButton?.setBackgroundResource(R.mipmap.icon_matchmaker_online)
            }
            2->{
                tvButtonContent?.text = "今日已满员"
                llFunctionButton?.setBackgroundResource(R.mipmap.icon_matchmaker_not_chat)
            }
            3->{
                tvButtonContent?.text = "未在线"
                llFunctionButton?.setBackgroundResource(R.mipmap.icon_matchmaker_offline)
                tvButtonContent?.setTextColor(ContextCompat.getColor(context, R.color.color_text_666666))
            }
            }
            // pos is captured when the row is bound, so onButtonClick receives the position from
            // the latest handleData call for this view.
            llFunctionButton?.setOnClickListener(View.OnClickListener {
                listener.onButtonClick(pos)
            })
        }
    }

    override fun getContentViewId(): Int {
return R.layout.item_match_maker
    }
}
