/*
 * Binds one DynamicInfoBean to a row of a personal dynamics list and routes the row's actions
 * outward. bindViews stores the row view and looks up its children. handleData then sets the date,
 * notes, pictures, praise and comment counts, topic labels and comments, and wires up the clicks.
 * Picture and topic taps open PhotoActivity and DynamicFromTopicConversationActivity directly.
 * Delete, comment and praise taps go to the OnDynamicItemListener with the row position. Because
 * rows are reused, each optional part is explicitly shown or hidden on both branches, so nothing
 * carries over from the previously bound item.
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
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.CommentListBean
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.ui.activity.DynamicFromTopicConversationActivity
import com.caldevia.ui.activity.PhotoActivity
import com.caldevia.ui.view.DynamicImageLayout
import com.caldevia.ui.view.LabelsView
import com.caldevia.ui.view.SeeMoreView

import java.io.Serializable

class PersonalDynamicsItem(
    val context: Context,
    val dynamicListener: OnDynamicItemListener?
) :
    ViewHolderItem<DynamicInfoBean>() {
    private var multiImageView: DynamicImageLayout? = null
    private var tvDate: TextView? = null
    private var tvTitle: SeeMoreView? = null
    private var ivDelete: ImageView? = null
    private var tvDynamicsRange: TextView? = null
    private var ivPraise: ImageView? = null
    private var ivComment: ImageView? = null
    private var tvPraiseNumber: TextView? = null
    private var tvCommentNumber: TextView? = null
    private var labelsView: LabelsView? = null
    private var llComment: LinearLayout? = null
    private var llCommentContent: LinearLayout? = null
    private var itemView: View? = null
    private var tvAlbumNumber: TextView? = null
    /**
     * This buffer of picture URLs is reused: it is rebuilt on each picture tap before being sent
     * to PhotoActivity.
     */
    private var images: ArrayList<String> = ArrayList()

    override fun handleData(data: DynamicInfoBean?, pos: Int, itemType: Int) {
        data?.let {
            tvDate?.text = it.dateTips
            if (EmptyUtils.isNotEmpty(it.notes)) {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.setText(it.notes, false)
            } else {
                tvTitle?.visibility = View.GONE
            }
            // More than three pictures shows an overflow counter. For example, 5 pictures gives 5
            // - 3 = 2, shown as "2张". Three or fewer pictures hides the counter.
            if (it.picUrls != null && it.picUrls.size > 3) {
                tvAlbumNumber?.visibility = View.VISIBLE
                tvAlbumNumber?.text = (it.picUrls.size - 3).toString() + "张"
            } else {
                tvAlbumNumber?.visibility = View.GONE
            }
            if (it.picUrls != null && it.picUrls.size > 0) {
                multiImageView?.visibility = View.VISIBLE
                multiImageView?.setImagePicUrls(it.picUrls)
                // The listener captures this item's bean, so a tap sends that bean's full URL list
                // with the tapped position as the starting index.
                multiImageView?.setOnItemClickListener(object : DynamicImageLayout.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // The buffer is cleared first so repeated taps do not append the same URLs
                        // again.
                        images.clear()
                        it.picUrls.forEach { item ->
                            images.add(item.url)
                        }
                        val intent = Intent(context, PhotoActivity::class.java)
                        // ArrayList is Serializable, so the whole list travels as a single extra.
                        intent.putExtra("data", images as Serializable)
                        intent.putExtra("index", position)
                        intent.putExtra("deleteCanable", false)
                        context.startActivity(intent)
                    }
                })
            } else {
                multiImageView?.visibility = View.GONE
            }
            // A true praise flag selects the red icon, and a false flag selects the plain one.
            if (it.praise) {
                ivPraise?.setImageResource(R.mipmap.icon_red_give_thumbs_up_unselected)
            } else {
                ivPraise?.setImageResource(R.mipmap.icon_give_thumbs_up_unselected)
            }
            // A zero count hides the number instead of showing 0. Adding "" turns the count into
            // text.
            if (it.praiseCount > 0) {
                tvPraiseNumber?.visibility = View.VISIBLE
                tvPraiseNumber?.text = it.praiseCount.toString() + ""
            } else {
                tvPraiseNumber?.visibility = View.GONE
            }
            if (it.discussCount > 0) {
                tvCommentNumber?.visibility = View.VISIBLE
                tvCommentNumber?.text = it.discussCount.toString() + ""
            } else {
                tvCommentNumber?.visibility = View.GONE
            }
            // Delete and the range tag appear only when the bean's userId equals the user id
            // stored in SPF. The range tag also requires type 1.
            if (it.userId == SPF.getKeyUserId()) {
                ivDelete?.visibility = View.VISIBLE
                if (1 == it.type) {
                    tvDynamicsRange?.visibility = View.VISIBLE
                } else {
                    tvDynamicsRange?.visibility = View.GONE
                }
            } else {
                ivDelete?.visibility = View.GONE
                tvDynamicsRange?.visibility = View.GONE
            }

            if (EmptyUtils.isNotEmpty(it.topic)) {
                labelsView?.visibility = View.VISIBLE
                // topic is a comma-separated string; for example, "a,b" gives two labels.
                labelsView?.setLabels(it.topic.split(","))
                labelsView?.setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
                    override fun onLabelClick(label: TextView?, item: Any?, position: Int) {
                        val intent = Intent(context, DynamicFromTopicConversationActivity::class.java)
                        intent.putExtra("topic", item as String)
                        // NEW_TASK lets startActivity work even when context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                })

            } else {
                labelsView?.visibility = View.GONE
            }
            // Comments are rebuilt on every bind, so a reused row does not keep the previous
            // item's comments.
            addComment(data?.discussList)
            ivDelete?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    dynamicListener?.delete(pos)
                }
            })
            ivComment?.setOnClickListener {
                // Passes the whole row view stored by bindViews; if bindViews has not run, this
                // throws.
                dynamicListener?.comment(pos, itemView!!)
            }

            ivPraise?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The praise flag is read from the bound bean at click time, so one tap goes
                    // to onPraise and the next goes to cancelPraise.
                    if (!it.praise) {
                        dynamicListener?.onPraise(pos)
                    } else {
                        dynamicListener?.cancelPraise(pos)
                    }
                }
            })

        }
    }

    /**
     * Builds one 13sp TextView per comment as "name：content", styling the text from index 0 up to
     * the full-width colon. For example, name "A" and content "hi" give "A：hi", styled over the
     * range 0 to 1.
     */
    fun addComment(comments: MutableList<CommentListBean>?) {
        if (comments != null && comments.size > 0) {
            llComment?.visibility = View.VISIBLE
            // Old comment views are removed first because the row may be reused.
            llCommentContent?.removeAllViews()
            for (item in comments) {
                val contnet = item.name + "：" + item.content
                val tvComment = TextView(context)
                tvComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                tvComment.setTextColor(ContextCompat.getColor(context, R.color.color_text_666666))
                tvComment.setText(StringUtils.setColorText(context, 0, contnet.indexOf("："), contnet, R.style.text_c323232_size13_bold))
                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // A 5dp top margin, converted to pixels, separates successive comments.
                params.setMargins(0, DensityUtil.dip2px(5f), 0, 0)
                llCommentContent?.addView(tvComment, params)
            }
        } else {
            // A null or empty list hides the whole comment block.
            llComment?.visibility = View.GONE
        }
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        // Stored for the comment callback, which receives the whole row.
        itemView = v
        multiImageView = v?.findViewById(R.id.multiImageView)
        tvDate = v?.findViewById(R.id.tvDate)
        tvTitle = v?.findViewById(R.id.tvTitle)
        ivDelete = v?.findViewById(R.id.ivDelete)
        tvDynamicsRange = v?.findViewById(R.id.tvDynamicsRange)
        ivPraise = v?.findViewById(R.id.ivPraise)
        ivComment = v?.findViewById(R.id.ivComment)
        tvPraiseNumber = v?.findViewById(R.id.tvPraiseNumber)
        tvCommentNumber = v?.findViewById(R.id.tvCommentNumber)
        labelsView = v?.findViewById(R.id.labels_view)
        llComment = v?.findViewById(R.id.llComment)
        llCommentContent = v?.findViewById(R.id.llCommentContent)
        tvAlbumNumber = v?.findViewById(R.id.tvAlbumNumber)

    }

    override fun getContentViewId(): Int = R.layout.item_personal_dynamic
}
