/*
 * Fills one activity-list row from an ActivityInfoBean: avatar and name, a pinned tag, the text,
 * an optional web card, praise and comment counters, and the first comments drawn inline.
 * bindViews must run before handleData, because the view fields stay null until then and ivHead!!
 * and ivH5Picture!! would throw. A praise tap is not handled here but is passed to dynamicListener
 * with the row position. A tap on the card or the avatar opens another screen directly from the
 * item's context.
 */
package com.caldevia.ui.item

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.bean.ActivityInfoBean
import com.caldevia.bean.CommentListBean
import com.caldevia.config.OfficialHomePageType
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.view.LabelsView
import com.caldevia.ui.view.SeeMoreView
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

/**
 * 活动列表条目
 */
class ActivityFragmentItem(
    val context: Context,
    val dynamicListener: OnDynamicItemListener?
) : ViewHolderItem<ActivityInfoBean>() {
    /**
     * These view references are null until bindViews looks them up in the row view, and they are
     * reused each time the row is rebound.
     */
    private var ivHead: ImageView? = null
    private var tvName: TextView? = null
    private var tvTitle: SeeMoreView? = null
    private var tvTop: TextView? = null
    private var tvTime: TextView? = null

    private var ivGiveThumbsUp: ImageView? = null
    private var tvCommentNumber: TextView? = null
    private var tvPraiseNumber: TextView? = null
    private var ivComment: ImageView? = null

    private var rlWebLayout: RelativeLayout? = null
    private var ivH5Picture: ImageView? = null
    private var tvH5Title: TextView? = null
    private var tvActivityTime: TextView? = null

    private var labelsView: LabelsView? = null
    private var llComment: LinearLayout? = null
    private var llCommentContent: LinearLayout? = null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivHead = v?.findViewById(R.id.ivHead)
        tvName = v?.findViewById(R.id.tvName)
        tvTitle = v?.findViewById(R.id.tvTitle)
        tvTop = v?.findViewById(R.id.tvTop)
        tvTime = v?.findViewById(R.id.tvTime)

        ivGiveThumbsUp = v?.findViewById(R.id.ivGiveThumbsUp)
        tvCommentNumber = v?.findViewById(R.id.tvCommentNumber)
        tvPraiseNumber = v?.findViewById(R.id.tvPraiseNumber)

        ivComment = v?.findViewById(R.id.ivComment)


        rlWebLayout = v?.findViewById(R.id.rlWebLayout)
        ivH5Picture = v?.findViewById(R.id.ivH5Picture)
        tvH5Title = v?.findViewById(R.id.tvH5Title)
        tvActivityTime = v?.findViewById(R.id.tvActivityTime)

        labelsView = v?.findViewById(R.id.labelsView)
        llComment = v?.findViewById(R.id.llComment)
        llCommentContent = v?.findViewById(R.id.llCommentContent)
    }

    override fun handleData(data: ActivityInfoBean?, pos: Int, itemType: Int) {
        // When data is null nothing is updated, so the views keep the content from the last bind.
        if (data != null) {
            //头像
            ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)
            tvName?.text = data.nickName

            // When top is true the pinned tag is shown; when it is false the tag is removed from
            // the layout.
            if (data.top) {
                tvTop?.visibility = View.VISIBLE
            } else {
                tvTop?.visibility = View.GONE
            }

            tvTitle?.setText(data.notes, false)

            tvTime?.text = data.dateTips


            // Type 1 hides the web card and type 2 fills and shows it. Any other type leaves the
            // card's visibility as the last bind set it.
            if (1 == data.type) {
                rlWebLayout?.visibility = View.GONE
            } else if (2 == data.type) {
                rlWebLayout?.visibility = View.VISIBLE
                ImgLoadUtil.displayRoundCircle(
                    ivH5Picture!!,
                    data.smallPicture,
                    R.drawable.trans_bg
                )
                tvH5Title?.text = data.activityTitle
                tvActivityTime?.text = data.subTitle
            }
            // Whether the current user has praised picks between the red and the plain icon.
            if (data.praise) {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_red_give_thumbs_up_unselected)
            } else {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_give_thumbs_up_unselected)
            }

            // A zero count shows the fixed label text in place of a number. Example: praiseCount 0
            // shows the label, and 3 shows "3".
            if (data.praiseCount > 0) {
                tvPraiseNumber?.text = data.praiseCount.toString() + ""
            } else {
                tvPraiseNumber?.text = "点赞"
            }

            if (data.discussCount > 0) {
                tvCommentNumber?.text = data.discussCount.toString() + ""
            } else {
                tvCommentNumber?.text = "评论"
            }
            addComment(data.discussList)

            ivGiveThumbsUp?.setOnClickListener {
                // The tap reads data.praise from this bind, so it cancels when the item was
                // already praised and praises otherwise. A null listener makes the tap do nothing.
                if (!data.praise) {
                    dynamicListener?.onPraise(pos)
                } else {
                    dynamicListener?.cancelPraise(pos)
                }
            }
            rlWebLayout?.setOnClickListener {
                val intent = Intent(context, WebViewActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("url", data.activityUrl)
                intent.putExtra("type", "activityDetail")
                context.startActivity(intent)
            }

            ivHead?.setOnClickListener {
                // activityType 1 opens the article page. Type 2 and every other value open the
                // activity page.
                when (data.activityType) {
                    1 -> IntentHelper.intentOfficialHomePage(
                        context,
                        OfficialHomePageType.OFFICIALARTICLE
                    )
                    2 -> IntentHelper.intentOfficialHomePage(
                        context,
                        OfficialHomePageType.OFFICIALACTIVITY
                    )
                    else -> IntentHelper.intentOfficialHomePage(
                        context,
                        OfficialHomePageType.OFFICIALACTIVITY
                    )
                }
            }
        }
    }

    fun addComment(comments: List<CommentListBean>?) {
        // A null or empty list hides the comment block without clearing the child views it already
        // holds.
        if (null != comments && comments.size > 0) {
            llComment?.visibility = View.VISIBLE
            // Old children are removed first, because a rebound row would otherwise keep the
            // previous item's comments as well.
            llCommentContent?.removeAllViews()
            for (comment in comments) {
                // Example: name "Ann" with content "hi" gives "Ann：hi". The full-width colon is at
                // index 3, so range 0..3, the name, gets the bold style. If the name has that
                // colon in it, the first one ends the styled range.
                val contnet = comment.name + "：" + comment.content

                val tvComment = TextView(context)
                tvComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                tvComment.setTextColor(ContextCompat.getColor(context, R.color.color_text_666666))
                tvComment.text = StringUtils.setColorText(
                    context, 0, contnet.indexOf("：", 0),
                    contnet, R.style.text_c323232_size13_bold
                )

                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Each comment gets a 5dp top margin, converted to pixels, so consecutive comments
                // are spaced apart.
                params.setMargins(0, DensityUtil.dip2px(5f), 0, 0)
                llCommentContent?.addView(tvComment, params)
            }
        } else {
            llComment?.visibility = View.GONE
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_activity_fragment_revision
    }

}
