/*
 * Binds one feed post (DynamicInfoBean) into a recycler row. bindViews looks up and caches the
 * row's child views, and handleData then shows or hides them by the post's category and label and
 * sets the click handlers. Picture taps open PhotoActivity with the post's URLs, and link taps
 * open WebViewActivity. Praise, cancel-praise and the more button are passed to the listener by
 * row position. The cached views stay null until bindViews runs, and handleData's ivHead!! and
 * ivH5Picture!! would then throw.
 */
package com.caldevia.ui.item

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.config.OfficialHomePageType
import com.caldevia.ui.activity.PhotoActivity
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.view.FriendsCircleImageLayout
import com.caldevia.ui.view.SeeMoreView
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

/**
 * dynamicListener may be null, and every listener call is then skipped through the safe call.
 */
class DynamicItem(val context: Context, val dynamicListener: OnDynamicItemListener?) : ViewHolderItem<DynamicInfoBean>() {
    private var tvTop: TextView? = null
    private var ivHead: ImageView? = null
    private var tvName: TextView? = null
    private var tvTitle: SeeMoreView? = null
    private var tvTime: TextView? = null
    private var tvDynamicsRange: TextView? = null
    private var ivGiveThumbsUp: ImageView? = null
    private var tvCommentNumber: TextView? = null
    private var tvPraiseNumber: TextView? = null
    private var multiImageView: FriendsCircleImageLayout? = null
    private var ivComment: ImageView? = null
    private var rlWebLayout: RelativeLayout? = null
    private var ivMoreFuncation: ImageView? = null
    private var ivH5Picture: ImageView? = null
    private var tvH5Title: TextView? = null
    private var tvActivityTime: TextView? = null
    private var ivSVipSign: ImageView? = null
    /**
     * This buffer is reused: it is cleared and refilled on each picture tap, so it holds only the
     * tapped post's URLs.
     */
    private var images = arrayListOf<String>()

    override fun getContentViewId(): Int = R.layout.item_dynamic

    override fun handleData(data: DynamicInfoBean?, pos: Int, itemType: Int) {
        // The range label is hidden on every bind, before the null check.
        tvDynamicsRange?.visibility = View.GONE
        // For null data nothing else is reset, so a recycled row keeps whatever the previous bind
        // set.
        if (data != null) {
            if (EmptyUtils.isNotEmpty(data.notes)) {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.setText(data.notes, false)
            } else {
                tvTitle?.visibility = View.GONE
            }
            // category 1: posted by a user; otherwise an official post
            if (1 == data.category) {
                tvTop?.visibility = View.GONE
                // The more button shows only on user posts by someone other than the stored user
                // id; your own post hides it.
                if (data.userId != SPF.getKeyUserId()) {
                    ivMoreFuncation?.visibility = View.VISIBLE
                } else {
                    ivMoreFuncation?.visibility = View.GONE
                }
            } else {
                ivMoreFuncation?.visibility = View.GONE
                // Official posts never get the more button, and they show the top tag only when
                // data.top is true.
                if (data.top) {
                    tvTop?.visibility = View.VISIBLE
                } else {
                    tvTop?.visibility = View.GONE
                }
            }
            tvTime?.text = data.dateTips
            tvName?.text = data.nickName
            // The !! throws a NullPointerException if iv_head was not found or bindViews has not
            // run.
            ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)
            // label 1: picture post; otherwise an h5 link post
            if (1 == data.label) {
                rlWebLayout?.visibility = View.GONE
                multiImageView?.visibility = View.VISIBLE
                multiImageView?.setImagePicUrls(data.picUrls)
                // The click handler captures this bind's data, so it rebuilds the URL list from
                // the post bound here.
                multiImageView?.setOnItemClickListener(object : FriendsCircleImageLayout.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        images.clear()
                        for (pic in data.picUrls) {
                            images.add(pic.url)
                        }
                        val intent = Intent(context, PhotoActivity::class.java)
                        // An ArrayList is Serializable, and the cast picks the Serializable
                        // overload of putExtra. The receiver gets the full list plus the tapped
                        // index.
                        intent.putExtra("data", images as java.io.Serializable)
                        intent.putExtra("index", position)
                        intent.putExtra("deleteCanable", false)
                        context.startActivity(intent)
                    }
                })
            } else {
                rlWebLayout?.visibility = View.VISIBLE
                multiImageView?.visibility = View.GONE
                ImgLoadUtil.displayRoundCircle(ivH5Picture!!, data.smallPicture, R.drawable.trans_bg)
                tvH5Title?.text = data.activityTitle
                tvActivityTime?.text = data.subTitle
            }
            // data.praise picks the red icon, and otherwise the plain icon is shown.
            if (data.praise) {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_red_give_thumbs_up_unselected)
            } else {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_give_thumbs_up_unselected)
            }
            tvPraiseNumber?.text = data.praiseCount.toString() + ""
            tvCommentNumber?.text = data.discussCount.toString() + ""


            ivHead?.setOnClickListener {
                if (1 == data.category) {
                    IntentHelper.intentPersonalHome(context, data.userId)
                } else {
                    // For official posts, activityType 1 opens the article home page; 2 and any
                    // other value open the activity home page.
                    when (data.activityType) {
                        1 -> IntentHelper.intentOfficialHomePage(context, OfficialHomePageType.OFFICIALARTICLE)
                        2 -> IntentHelper.intentOfficialHomePage(context, OfficialHomePageType.OFFICIALACTIVITY)
                        else -> IntentHelper.intentOfficialHomePage(context, OfficialHomePageType.OFFICIALACTIVITY)
                    }
                }
            }
            // The tap reads data.praise at tap time to choose praise or cancel, but it only
            // reports pos. Neither the flag nor the icon is changed here.
            ivGiveThumbsUp?.setOnClickListener {
                if (!data.praise) {
                    dynamicListener?.onPraise(pos)
                } else {
                    dynamicListener?.cancelPraise(pos)
                }
            }
            rlWebLayout?.setOnClickListener {
                val intent = Intent(context, WebViewActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("url", data.activityUrl)
                intent.putExtra("type", "activityDetail")
                context.startActivity(intent)
            }
            ivMoreFuncation?.setOnClickListener {
                dynamicListener?.moreFunction(pos)
            }
            // The SVIP badge shows only when svip is exactly 1.
            if (1 == data.svip) {
                ivSVipSign?.visibility = View.VISIBLE
            } else {
                ivSVipSign?.visibility = View.GONE
            }
        }
    }

    /**
     * 实现类用来绑定视图
     */
    override fun bindViews(v: View?) {
        // The base class gets the root view first, and then each child is looked up by id. A
        // missing id leaves its field null, and the safe calls in handleData then skip that view.
        super.bindViews(v)
        ivMoreFuncation = v?.findViewById(R.id.iv_more_funcation)
        tvTop = v?.findViewById(R.id.tv_top)
        ivHead = v?.findViewById(R.id.iv_head)
        multiImageView = v?.findViewById(R.id.iv_ngrid_layout)
        tvName = v?.findViewById(R.id.tv_name)
        tvTitle = v?.findViewById(R.id.tv_title)
        tvTime = v?.findViewById(R.id.tv_time)
        tvDynamicsRange = v?.findViewById(R.id.tv_dynamics_range)
        ivGiveThumbsUp = v?.findViewById(R.id.iv_giveThumbsUp)
        tvCommentNumber = v?.findViewById(R.id.tv_commentNumber)
        tvPraiseNumber = v?.findViewById(R.id.tv_praiseNumber)
        ivComment = v?.findViewById(R.id.iv_comment)
        rlWebLayout = v?.findViewById(R.id.webLayout)
        ivH5Picture = v?.findViewById(R.id.iv_h5_picture) //h5图片
        tvH5Title = v?.findViewById(R.id.tv_h5_title) //h5标题
        tvActivityTime = v?.findViewById(R.id.tv_activity_time) //h5时间
        ivSVipSign = v?.findViewById(R.id.ivSVipSign)
    }
}
