/*
 * Adapter for a recommendation list that mixes two row kinds. getItemViewType maps entries whose
 * type is "love" to 1 and all others to 0, onCreateViewHolder inflates the ad or content layout
 * for that number, and onBindViewHolder fills the row according to the holder class it receives.
 * Content rows show a user, send love-icon taps to the optional listener and send row taps to that
 * user's personal home. Ad rows show an avatar strip built by addImageView and open a web page.
 */
package com.caldevia.ui.item

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.caldevia.R
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.bean.RecommendInfoBaan
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.listener.IPraiseListener
import com.caldevia.ui.view.SquareImageView
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

/**
 * listener may be null, in which case taps on the love icon do nothing.
 */
class LatestRecommendItem(val context: Context, val mData: List<RecommendInfoBaan>, val listener: IPraiseListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        if (mData[i] != null) {
            // The holder class, not the data, decides the branch; onCreateViewHolder chose it from
            // getItemViewType, so a "love" entry takes the ad branch.
            if (viewHolder is ContentViewHolder) {
                viewHolder.tvTips?.visibility = View.VISIBLE
                ImgLoadUtil.displayImage(viewHolder.ivHead!!, mData[i].avatarUrl)
                viewHolder.tvNickName?.text = mData[i].nickName
                // Only loveStatus 1 shows the filled icon; 0 or any other value shows the unloved
                // one.
                if (1 == mData[i].loveStatus) {
                    viewHolder.ivLove?.setImageResource(R.mipmap.icon_lovestatus)
                } else {
                    viewHolder.ivLove?.setImageResource(R.mipmap.icon_unlovestatus)
                }
                // For age 25 the text becomes "25岁 | " followed by the city.
                viewHolder.tvAddress?.text=mData[i].age.toString() + "岁 | " + mData[i].city
                // The click handlers capture i at bind time, and each bind replaces the previous
                // listener, so a recycled row acts on its newest entry.
                viewHolder.ivLove?.setOnClickListener{
                    listener?.onPraise(mData[i])
                }
                viewHolder.itemView.setOnClickListener {
                    IntentHelper.intentPersonalHome(context, mData[i].userId)
                }
                // svip 1 and 2 both show the member badge; any other value hides it, which also
                // resets a recycled row.
                if (1 == mData[i].svip) {
                    viewHolder.llMember?.visibility = View.VISIBLE
                } else if (2 == mData[i].svip) {
                    viewHolder.llMember?.visibility = View.VISIBLE
                } else {
                    viewHolder.llMember?.visibility = View.GONE
                }
            } else if (viewHolder is ADViewHolder) {
                ImgLoadUtil.displayImage(viewHolder.ivHead!!, mData[i].avatarUrl)
                viewHolder.tvRemark?.text=mData[i].remark
                // Rebuilds the avatar strip from avatarUrlList on each bind.
                addImageView(viewHolder.llLookPeople!!, mData[i].avatarUrlList)
                viewHolder.tvContent?.setText(mData[i].aboutMe)
                viewHolder.itemView.setOnClickListener {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("url", "bookList.html")
                    intent.putExtra("needHost", true)
                    intent.putExtra("type", "loveVideoBookList")
                    // NEW_TASK allows startActivity from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Fills contentView with one 20dp circle-cropped image per URL, then a 22dp "more" icon. Each
     * view after the first is shifted 4dp left so the views overlap. Three URLs give four
     * children; an empty list gives only the icon.
     */
    fun addImageView(contentView: LinearLayout, msgEnterpriseList: List<String>) {
        // Clearing first keeps a recycled row from stacking a second strip beside the old one.
        contentView.removeAllViews()
        for (index in msgEnterpriseList.indices) {
            val imageView = ImageView(context)
            // 设置显示的图片大小
            imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            // The 0.5dp padding leaves the circle_white background visible around the cropped
            // image.
            imageView?.setBackgroundResource(R.drawable.circle_white);
            imageView?.setPadding(DensityUtil.dip2px(0.5f), DensityUtil.dip2px(0.5f), DensityUtil.dip2px(0.5f), DensityUtil.dip2px(0.5f));
            val p = LinearLayout.LayoutParams(DensityUtil.dip2px(20f), DensityUtil.dip2px(20f))
            if (index > 0) {
                p.setMargins(-DensityUtil.dip2px(4f), 0, 0, 0)
            }
            imageView?.layoutParams = p
            Glide.with(context).load(msgEnterpriseList[index]).apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(imageView)
            contentView.addView(imageView)
        }

        val imageView = ImageView(context)
        // 设置显示的图片大小
        imageView?.setPadding(DensityUtil.dip2px(0.5f), DensityUtil.dip2px(0.5f), DensityUtil.dip2px(0.5f), DensityUtil.dip2px(0.5f));
        val p = LinearLayout.LayoutParams(DensityUtil.dip2px(22f), DensityUtil.dip2px(22f))
        p.setMargins(-DensityUtil.dip2px(4f), 0, 0, 0)
        imageView?.layoutParams = p
        imageView?.scaleType = ImageView.ScaleType.FIT_XY
        imageView?.setImageResource(R.mipmap.icon_look_people_more)
        contentView.addView(imageView)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_recommend_content_layout, viewGroup, false)
                return ContentViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.item_recommend_ad_layout, viewGroup, false)
                return ADViewHolder(view)
            }
        }
        // Any view type other than 0 or 1 falls back to the content layout.
        val view = inflater.inflate(R.layout.item_recommend_content_layout, viewGroup, false)
        return ContentViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        if ("love" == mData[position].type){
            return 1
        }else{
            return 0
        }
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead: SquareImageView? = itemView.findViewById(R.id.ivHead)
        var ivLove: ImageView? = itemView.findViewById(R.id.ivLove)
        var tvNickName: TextView? = itemView.findViewById(R.id.tvNickName)
        var tvAddress: TextView? = itemView.findViewById(R.id.tvAddress)
        var ivMember: ImageView? = itemView.findViewById(R.id.ivMember)
        var llMember: LinearLayout? = itemView.findViewById(R.id.llMember)
        var tvTips: TextView? = itemView.findViewById(R.id.tvTips)
    }

    inner class ADViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead: SquareImageView? = itemView.findViewById(R.id.ivHead)
        var llLookPeople: LinearLayout? = itemView.findViewById(R.id.llLookPeople)
        var tvRemark: TextView? = itemView.findViewById(R.id.tvRemark)
        var tvContent: TextView? = itemView.findViewById(R.id.tvContent)
    }
}
