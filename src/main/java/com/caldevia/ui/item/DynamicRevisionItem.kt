/*
 * Fills one recycled list row for a feed post with its inline comments. bindViews looks up the
 * child views once, and handleData then sets each view's visibility, text, images and click
 * listeners for the current bean. handleData ends by calling addComment, which rebuilds the
 * comment rows. Taps either start an activity directly (photo viewer, web page, personal or
 * official home page) or pass the row position to OnDynamicItemListener. Each branch sets
 * visibility both ways, so nothing from the item previously shown in this reused row carries over.
 */
package com.caldevia.ui.item

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.CommentListBean
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.config.OfficialHomePageType
import com.caldevia.ui.activity.PhotoActivity
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.view.DynamicImageLayout
import com.caldevia.ui.view.LabelsView
import com.caldevia.ui.view.SeeMoreView
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

import java.io.Serializable

/**
 *  我的动态信息流(带评论)
 */
class DynamicRevisionItem(val context: Context, val dynamicListener: OnDynamicItemListener?, val labelListener: LabelsView.OnLabelClickListener?) : ViewHolderItem<DynamicInfoBean>() {
    /**
     * View references stay null until bindViews runs. Later code uses them through ?. except
     * ivHead and ivH5Picture, which are forced with !!.
     */
    private var ivMoreFuncation: ImageView? = null
    private var tvTop: TextView? = null
    private var ivHead: ImageView? = null
    private var tvName: TextView? = null
    private var tvTitle: SeeMoreView? = null
    private var tvTime: TextView? = null
    private var multiImageView: DynamicImageLayout? = null
    private var ivGiveThumbsUp: ImageView? = null
    private var tvCommentNumber: TextView? = null
    private var tvPraiseNumber: TextView? = null
    private var ivComment: ImageView? = null

    private var rlWebLayout: RelativeLayout? = null
    private var ivH5Picture: ImageView? = null
    private var tvH5Title: TextView? = null
    private var tvActivityTime: TextView? = null
    private var ivMember: ImageView? = null

    /**
     * 话题标签
     */
    private var labelsView: LabelsView? = null
    private var llComment: LinearLayout? = null
    private var llCommentContent: LinearLayout? = null

    /**
     * 多图（>=4）
     */
    private var tvAlbumNumber: TextView? = null
    /**
     * 打个招呼
     */
    private var ivSayHi: ImageView? = null

    /**
     * If v is null, every lookup yields null and each field is reset to null.
     */
    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivMoreFuncation = v?.findViewById(R.id.ivMoreFuncation)
        tvTop = v?.findViewById(R.id.tvTop)
        ivHead = v?.findViewById(R.id.ivHead)
        multiImageView = v?.findViewById(R.id.multiImageView)
        tvName = v?.findViewById(R.id.tvName)
        tvTitle = v?.findViewById(R.id.tvTitle)
        tvTime = v?.findViewById(R.id.tvTime)
        ivGiveThumbsUp = v?.findViewById(R.id.ivGiveThumbsUp)
        tvCommentNumber = v?.findViewById(R.id.tvCommentNumber)
        tvPraiseNumber = v?.findViewById(R.id.tvPraiseNumber)
        ivComment = v?.findViewById(R.id.ivComment)
        rlWebLayout = v?.findViewById(R.id.rlWebLayout)
        ivH5Picture = v?.findViewById(R.id.ivH5Picture)
        tvH5Title = v?.findViewById(R.id.tvH5Title)
        tvActivityTime = v?.findViewById(R.id.tvActivityTime)
        ivMember = v?.findViewById(R.id.ivMember)
        labelsView = v?.findViewById(R.id.labelsView)
        llComment = v?.findViewById(R.id.llComment)
        llCommentContent = v?.findViewById(R.id.llCommentContent)
        tvAlbumNumber = v?.findViewById(R.id.tvAlbumNumber)
        ivSayHi = v?.findViewById(R.id.ivSayHi)
    }

    /**
     * bindViews looks up its ids in this layout, so every R.id it uses must exist here.
     */
    override fun getContentViewId(): Int {
        return R.layout.item_dynamic_revision
    }

    /**
     * One list is shared by every image tap of this holder. It is cleared and refilled from the
     * tapped post's picUrls before it is passed to PhotoActivity.
     */
    private var images: ArrayList<String> = ArrayList()
    override fun handleData(data: DynamicInfoBean?, pos: Int, itemType: Int) {

        // A null bean changes nothing, so the row keeps whatever the previous bind set.
        if (data != null) {
            // The say-hi button is hidden for userId 1 and for the signed-in user's own posts. It
            // is shown for anyone else.
            if (1 == data.userId) {
                ivSayHi?.visibility=View.GONE
            } else if (SPF.getKeyUserId() == data.userId) {
                ivSayHi?.visibility=View.GONE
            } else {
                ivSayHi?.visibility=View.VISIBLE
            }
            if (EmptyUtils.isNotEmpty(data.notes)) {
                tvTitle?.visibility=View.VISIBLE
                tvTitle?.setText(data.notes,false)
            } else {
                tvTitle?.visibility=View.GONE
            }

            // For category 1 the top badge is hidden, and the more-menu appears only on other
            // users' posts. For any other category the more-menu is hidden and the top badge
            // follows data.top.
            if (1 == data.category) {
                tvTop?.visibility=View.GONE
                if (data.userId != SPF.getKeyUserId()) {
                    ivMoreFuncation?.visibility=View.VISIBLE
                } else {
                    ivMoreFuncation?.visibility=View.GONE
                }
            } else {
                ivMoreFuncation?.visibility=View.GONE
                if (data.top) {
                    tvTop?.visibility=View.VISIBLE
                } else {
                    tvTop?.visibility=View.GONE
                }
            }

            tvTime?.setText(data.dateTips)
            tvName?.setText(data.nickName)

            // This throws if bindViews did not find ivHead.
            ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)

            // Label 1 takes the picture branch and hides the web card. Any other label shows the
            // web card with its small picture, activity title and subtitle, and hides the image
            // grid.
            if (1 == data.label) {
                rlWebLayout?.visibility=View.GONE
                if (data.picUrls?.size ?: 0 > 0) {
                    multiImageView?.visibility=View.VISIBLE
                } else {
                    multiImageView?.visibility=View.GONE
                }
                // The count badge appears only above three pictures; with 5 urls it reads "5张".
                if ((data.picUrls?.size ?: 0) > 3) {
                    tvAlbumNumber?.visibility=View.VISIBLE
                    tvAlbumNumber?.setText(data.picUrls!!.size.toString() + "张")
                } else {
                    tvAlbumNumber?.visibility=View.GONE
                }

                multiImageView?.setImagePicUrls(data.picUrls)
                // The listener captures this bean. On a tap it copies every url from picUrls into
                // images and opens PhotoActivity at the tapped index with deletion turned off.
                multiImageView?.setOnItemClickListener(object : DynamicImageLayout.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        if (images.isNotEmpty()) {
                            images.clear()
                        }
                        for (picBean in data.picUrls!!) {
                            images.add(picBean.url)
                        }
                        context.startActivity(Intent(context, PhotoActivity::class.java).putExtra("data", images as Serializable).putExtra("index", position).putExtra("deleteCanable", false))
                    }
                })
            } else {
                rlWebLayout?.visibility=View.VISIBLE
                multiImageView?.visibility=View.GONE
                ImgLoadUtil.displayRoundCircle(ivH5Picture!!, data.smallPicture, R.drawable.trans_bg)
                tvH5Title?.text = data.activityTitle
                tvActivityTime?.text = data.subTitle
            }

            if (data.praise) {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_red_give_thumbs_up_unselected)
            } else {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_give_thumbs_up_unselected)
            }
            // Zero or negative counts show the word labels instead of a number. A praiseCount of
            // 12 shows "12", and 0 shows "点赞".
            if (data.praiseCount > 0) {
                tvPraiseNumber?.text = "" + data.praiseCount
            } else {
                tvPraiseNumber?.text = "点赞"
            }

            if (data.discussCount > 0) {
                tvCommentNumber?.text = "" + data.discussCount
            } else {
                tvCommentNumber?.text = "评论"
            }

            //头像
            ivHead?.setOnClickListener(object : View.OnClickListener {
                // Category 1 opens the poster's personal home. Otherwise only activityType 1 opens
                // the official article page; 2 and every other value open the official activity
                // page.
                override fun onClick(v: View?) {
                    if (1 == data.category) {
                        IntentHelper.intentPersonalHome(context, data.userId)
                    } else {
                        when (data.activityType) {
                            1 -> IntentHelper.intentOfficialHomePage(context, OfficialHomePageType.OFFICIALARTICLE)
                            2 -> IntentHelper.intentOfficialHomePage(context, OfficialHomePageType.OFFICIALACTIVITY)
                            else -> IntentHelper.intentOfficialHomePage(context, OfficialHomePageType.OFFICIALACTIVITY)
                        }
                    }
                }
            })
            ivGiveThumbsUp?.setOnClickListener(object : View.OnClickListener {
                // The choice uses data.praise as captured at bind time and forwards only pos. The
                // icon changes only when handleData runs again with updated data.
                override fun onClick(v: View?) {
                    if (!data.praise) {
                        dynamicListener?.onPraise(pos)
                    } else {
                        dynamicListener?.cancelPraise(pos)
                    }
                }
            })
            //点击活动，打开活动详情网页
            rlWebLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an
                    // Activity. The page gets the post's activityUrl and a fixed "activityDetail"
                    // type.
                    var intent = Intent(context, WebViewActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("url", data.activityUrl)
                    intent.putExtra("type", "activityDetail")
                    context.startActivity(intent)
                }
            })
            ivMoreFuncation?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dynamicListener?.moreFunction(pos)
                }
            })
            ivSayHi?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dynamicListener?.sayHi(pos)
                }
            })
            // The member badge is shown for svip 1 or 2 and hidden for any other value.
            if (1 == data.svip) {
                ivMember?.visibility=View.VISIBLE
            } else if (2 == data.svip) {
                ivMember?.visibility=View.VISIBLE
            } else {
                ivMember?.visibility=View.GONE
            }

            // Topics arrive as one comma-separated string; "a,b" becomes two labels. The click
            // listener is attached only when one was supplied to the constructor.
            if (EmptyUtils.isNotEmpty(data.topic)) {
                labelsView?.visibility=View.VISIBLE
                labelsView?.setLabels(data.topic.split(","))
                labelListener?.let { labelsView?.setOnLabelClickListener(labelListener) }
            } else {
                labelsView?.visibility=View.GONE
            }
            // This runs last, so the comment block always reflects the current bean's discussList.
            addComment(data.discussList)
        }
    }

    /**
     * 添加评论
     */
    fun addComment(comments: MutableList<CommentListBean>?) {
        // A null or empty list hides the whole comment block. Rows left from an earlier bind stay
        // inside it but are not visible.
        if (comments == null || comments.size <= 0) {
            llComment?.visibility=View.GONE
        } else {
            llComment?.visibility=View.VISIBLE
            // Rows from the previous item are cleared first; otherwise rebinding would append
            // duplicates.
            llCommentContent?.removeAllViews()
            for (commentListBean in comments) {
                // Each row is "name：content" with a full-width colon. The bold span runs from 0 to
                // the first "：", so name "Li" with content "hi" gives "Li：hi" with 0–2 bold. If
                // the name itself contains "：", the bold stops at that earlier colon.
                val contnet = commentListBean.name + "：" + commentListBean.content
                val tvComment = TextView(context)
                tvComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                tvComment.setTextColor(ContextCompat.getColor(context, R.color.color_text_666666))
                tvComment.text = StringUtils.setColorText(context, 0, contnet.indexOf("："), contnet, R.style.text_c323232_size13_bold)
                var params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                // The 5dp top gap between rows is converted to pixels through DensityUtil.
                params.setMargins(0, DensityUtil.dip2px(5f), 0, 0)
                llCommentContent?.addView(tvComment, params)
            }
        }
    }

}
