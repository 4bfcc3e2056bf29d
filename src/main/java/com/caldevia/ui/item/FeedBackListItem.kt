/*
 * Renders one feedback entry: its category, date and content, an optional staff reply and an
 * optional strip of pictures. bindViews caches the view lookups once. handleData needs those
 * lookups, fills them from a FeedbackListBean, and wires each picture to open PhotoActivity. A
 * null bean leaves the row exactly as it was last bound.
 */
package com.caldevia.ui.item

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.FeedbackListBean
import com.caldevia.ui.activity.PhotoActivity
import com.caldevia.ui.view.HorizontalImageLayout

import java.io.Serializable

/**
 * The context is kept to build and start the PhotoActivity intent when a thumbnail is tapped.
 */
class FeedBackListItem(val context: Context) : ViewHolderItem<FeedbackListBean>() {
    private var tvType: TextView? = null
    private var tvDate: TextView? = null
    private var tvFeedBackContent: TextView? = null
    private var horizontalImage: HorizontalImageLayout? = null

    //回复
    private var dottedLine: View? = null
    private var ivServiceIcon: ImageView? = null
    private var tvReply: TextView? = null
    private var tvReplyContent: TextView? = null
    private val images = ArrayList<String>()
    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvType = v?.findViewById(R.id.tvType)
        tvDate = v?.findViewById(R.id.tvDate)
        tvFeedBackContent = v?.findViewById(R.id.tvFeedBackContent)
        tvReplyContent = v?.findViewById(R.id.tvReplyContent)

        horizontalImage = v?.findViewById(R.id.horizontalImage)
        dottedLine = v?.findViewById(R.id.dottedLine)
        ivServiceIcon = v?.findViewById(R.id.ivServiceIcon)
        tvReply = v?.findViewById(R.id.tvReply)
    }

    override fun handleData(data: FeedbackListBean?, pos: Int, itemType: Int) {
        data?.let {
            // The four reply views are shown or hidden together, so a reply block is either fully
            // present or fully absent. The reply text is still assigned below in both cases.
            if (EmptyUtils.isEmpty(it.reply)) {
                dottedLine?.visibility = View.GONE
                ivServiceIcon?.visibility = View.GONE
                tvReply?.visibility = View.GONE
                tvReplyContent?.visibility = View.GONE
            } else {
                dottedLine?.visibility = View.VISIBLE
                ivServiceIcon?.visibility = View.VISIBLE
                tvReply?.visibility = View.VISIBLE
                tvReplyContent?.visibility = View.VISIBLE
            }

            tvReplyContent?.text = it.reply
            tvFeedBackContent?.text = it.content
            tvDate?.text = it.createAt
            tvType?.text = it.category
            // The strip is shown only when picUrls is non-null and has at least one entry;
            // otherwise the whole strip is gone.
            if (it.picUrls != null && it.picUrls.size > 0) {
                horizontalImage?.visibility = View.VISIBLE
                horizontalImage?.setImageUrls(it.picUrls)
            } else {
                horizontalImage?.visibility = View.GONE
            }
            // Each thumbnail opens PhotoActivity with the full picUrls list under "data", its own
            // index under "index", and deleteCanable set to false.
            for (i in 0 until (horizontalImage?.childCount ?: 0)) horizontalImage?.getChildAt(i)?.setOnClickListener { _ ->
                val intent = Intent(context, PhotoActivity::class.java)
                // The loop variable i is captured separately by each listener, so tapping the
                // child at position 2 sends index 2 together with the whole list.
                intent.putExtra("data", it.picUrls as Serializable)
                intent.putExtra("index", i)
                intent.putExtra("deleteCanable", false)
                context.startActivity(intent)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.item_feed_back_list
    }
}
