package com.caldevia.ui.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.bean.DynamicMessageInfoBean
import com.caldevia.util.ImgLoadUtil

/**
 *  动态消息Item
 */
class DynamicsMessageItem(val context: Context) : ViewHolderItem<DynamicMessageInfoBean>() {

    /**
     * 头像
     */
    private var ivHead: ImageView? = null
    /**
     * 名称
     */
    private var tvName: TextView? = null
    /**
     * 时间
     */
    private var tvTime: TextView? = null
    /**
     * 点赞的图标
     */
    private var ivPraise: ImageView? = null
    /**
     * 点赞和评论时的文案
     */
    private var tvMessage: TextView? = null
    /**
     * 动态的图片
     */
    private var ivPic: ImageView? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivHead = v?.findViewById(R.id.ivHead)
        tvName = v?.findViewById(R.id.tvName)
        ivPraise = v?.findViewById(R.id.ivPraise)
        tvMessage = v?.findViewById(R.id.tvMessage)
        tvTime = v?.findViewById(R.id.tvTime)
        ivPic = v?.findViewById(R.id.ivPic)

    }

    override fun getContentViewId(): Int {
        return R.layout.item_dynamics_message
    }

    override fun handleData(data: DynamicMessageInfoBean?, pos: Int, itemType: Int) {
        // Returns before anything is reset, so a null item leaves the previous contents showing.
        if (data == null) {
            return
        }
        ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)

        //点赞的情况

        if ("praise" == data?.type) {
            // Only the "赞" character is bolded. With nickName "Amy", the text is "Amy 赞 了我" and
            // the span is 4–5. lastIndexOf takes the last match, which is the one after the name.
            val content = data?.nickName + " 赞 了我"
            tvName?.text = StringUtils.setColorText(context, content.lastIndexOf("赞"), content.lastIndexOf("赞") + 1, content, R.style.text_size14_323232_bold);
        }
        //评论的情况
        else if ("discuss" == data?.type) {
            val content:String = data?.nickName + " 评论 了我：" + data?.momentsDiscuss
            // Bold covers the 评论 right after the name. For "Amy 评论 了我：…" that is 4–6.
            val start = (data?.nickName + " ").length
            tvName?.text = StringUtils.setColorText(context, start, start + 2, content, R.style.text_size14_323232_bold);
        }
        tvTime?.text = data?.discussDate
        if (EmptyUtils.isNotEmpty(data.momentsImage)) {
            ivPic?.visibility = View.VISIBLE
            ImgLoadUtil.displayRoundCircle(ivPic!!, data.momentsImage)
        } else {
            ivPic?.visibility = View.GONE
        }
    }
}
