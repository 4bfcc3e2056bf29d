/*
 * Shows a profile introduction as a RecyclerView list in which each IntroductionInfoBean picks its
 * own row layout. getItemViewType returns the bean's itemViewType, onCreateViewHolder maps that
 * number to a layout and a matching inner ViewHolder, and onBindViewHolder checks the holder's
 * class to decide which bean fields to write into it. The holders look up their child views once
 * when created, so binding only sets text, visibility and labels. Only dynamic rows report clicks,
 * through the mutable mlinstener field.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.caldevia.R
import com.caldevia.app.Constants
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.bean.IntroductionInfoBean
import com.caldevia.ui.view.HorizontalImageLayout
import com.caldevia.ui.view.LabelsView

/**
 * mData is read by position in getItemCount, getItemViewType and onBindViewHolder. mlinstener may
 * be null or be replaced later, because clicks read it at the moment they happen.
 */
class IntroductionInfoAdapter(val context: Context, val mData: List<IntroductionInfoBean>,
                               var mlinstener: OnRecyclerItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once from context and reused for every row this adapter inflates.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The type i is whatever getItemViewType returned, that is, the bean's itemViewType. Every
     * branch inflates with attachToRoot false, leaving RecyclerView to attach the row. A number
     * that matches none of the companion constants falls back to the dynamic layout, so holder is
     * always assigned before it is returned.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val mView: View
        lateinit var holder: RecyclerView.ViewHolder
        when (i) {
              VIEW_TYPE_DYNAMIC -> {
                mView = inflater.inflate(R.layout.item_introduce_dynamic, viewGroup, false)
                holder = DynamicViewHolder(mView)
            }
              VIEW_TYPE_TEXT_CONTENT -> {
                mView = inflater.inflate(R.layout.item_introduce_text_content, viewGroup, false)
                holder = TextContentViewHolder(mView)
            }
              VIEW_TYPE_WEALTH_STATUS -> {
                mView = inflater.inflate(R.layout.item_introduce_wealth_status, viewGroup, false)
                holder = WealthStatusViewHolder(mView)
            }
              VIEW_TYPE_IMAGE -> {
                mView = inflater.inflate(R.layout.item_introduce_image, viewGroup, false)
                holder = ImageViewHolder(mView)
            }
              VIEW_TYPE_LABELS -> {
                mView = inflater.inflate(R.layout.item_introduce_labels, viewGroup, false)
                holder = LabelsViewHolder(mView)
            }
              // Rating-bar content rows reuse the text content layout and holder, so they bind
              // exactly like VIEW_TYPE_TEXT_CONTENT rows.
              VIEW_TYPE_RATINGBAR_CONTENT ->{
                mView = inflater.inflate(R.layout.item_introduce_text_content,viewGroup,false)
                holder = TextContentViewHolder(mView)
            }
              VIEW_TYPE_MATCHING_DEGREE ->{
                mView = inflater.inflate(R.layout.item_introduce_matching_degree,viewGroup,false)
                holder = MatchingDegreviewholder(mView)
            }
              // The empty footer holder has no view fields, and binding leaves it as inflated.
              VIEW_TYPE_EMPTY ->{
                mView = inflater.inflate(R.layout.item_foot_empty,viewGroup,false)
                holder = FootViewholder(mView)
            }
              // Star rows get their own layout and holder, which carries the rating block as well
              // as the title and content.
              VIEW_TYPE_STARS ->{
                mView = inflater.inflate(R.layout.item_introduce_stars_content,viewGroup,false)
                holder = StarsContentViewHolder(mView)
            }
            else -> {
                mView = inflater.inflate(R.layout.item_introduce_dynamic, viewGroup, false)
                holder = DynamicViewHolder(mView)
            }
        }
        return holder

    }

    /**
     * Binding dispatches on the holder's class rather than on the view type, so two types that
     * share a holder bind the same way. Position i indexes mData directly.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val info: IntroductionInfoBean? = mData.get(i)
        var l: MutableList<String>
        if (info != null) {
            if (viewHolder is DynamicViewHolder) {
                viewHolder.tvTitle.text = info.title
                // Both visibility branches are written because holders are recycled. With a
                // non-empty dynamic list, the placeholder hides and the image strip gets the URLs.
                // Otherwise the placeholder text shows and the navigation icon hides.
                if (info.dynamic != null && info.dynamic.size > 0) {
                    viewHolder.tvNoDynamic.visibility = View.GONE
                    viewHolder.ivDynamicNavigation.visibility = View.VISIBLE
                    viewHolder.hilDynamic.setDynamicImageUrls(info.dynamic)
                } else {
                    viewHolder.tvNoDynamic.visibility = View.VISIBLE
                    viewHolder.ivDynamicNavigation.visibility = View.GONE
                    viewHolder.tvNoDynamic.text = "暂无动态"
                }
                // A new listener is set on each bind and reports the position i captured at bind
                // time. It reads mlinstener only when tapped, so a listener assigned after binding
                // is still called.
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        if(mlinstener != null){
                            mlinstener?.onItemClick(viewHolder.itemView,i)
                        }

                    }
                })
            } else if (viewHolder is TextContentViewHolder) {
                viewHolder.tvTitle.text = info.title
                // Content is written only for the row titled 关于我 with a non-empty aboutMe, trimmed
                // of surrounding whitespace. Other text rows leave tvContent as it was.
                if ("关于我" == info.title && EmptyUtils.isNotEmpty(info.aboutMe)) {
                    viewHolder.tvContent.text = info.aboutMe.trim()
                }
            }else if(viewHolder is StarsContentViewHolder){
                viewHolder.tvTitle.text = info.title
                // The rating block is hidden only when the bean's own type is
                // VIEW_TYPE_TEXT_CONTENT. For example, appearanceScore 7 sets the bar to 3.5, the
                // score text to 7分, and the content to the scoreContent entry looked up with 7.
                if(info.itemViewType==VIEW_TYPE_TEXT_CONTENT){
                    viewHolder.llRatingBar.visibility = View.GONE
                }else{
                    viewHolder.llRatingBar.visibility = View.VISIBLE
                    // the score is out of ten, the rating bar shows half of it
                    viewHolder.ratingBar.rating = info.appearanceScore / 2.0f
                    viewHolder.tvScore.text = "${info.appearanceScore}分"
                    viewHolder.tvContent.text = Constants.scoreContent.get(info.appearanceScore)
                }
            }else if (viewHolder is WealthStatusViewHolder){
                viewHolder.tvTitle.text = info.title
                // Each icon is set in both directions, so a recycled row does not keep the house
                // or car state of an earlier bean.
                if (info.isHouseOwn) {
                    viewHolder.ivHouse.visibility = View.VISIBLE
                } else {
                    viewHolder.ivHouse.visibility = View.GONE
                }
                if (info.isCarOwn) {
                    viewHolder.ivCar.visibility = View.VISIBLE
                } else {
                    viewHolder.ivCar.visibility = View.GONE
                }
                // The income value is appended as text after the 月入 prefix.
                viewHolder.tvMonthIncome.text = "月入" + info.monthIncome
            } else if (viewHolder is ImageViewHolder) {
                viewHolder.tvTitle.text = info.title

            } else if (viewHolder is LabelsViewHolder) {
                viewHolder.tvTitle.text = info.title
                // Label colours are chosen by the row title. A title matching neither branch keeps
                // the LabelsView's current style and labels.
                if ("择偶条件" == info.title) {
                    viewHolder.labelsView.setLabelBackgroundResource(R.drawable.bg_color_fff3fe_radius15)
                    viewHolder.labelsView.setLabelTextColor(ResourcesUtils.getColor(R.color.color_A0779D))
                    if (EmptyUtils.isNotEmpty(info.allCareStr)) {
                        l = ArrayList<String>()
                        // allCareStr is split on the full-width comma. For example, 本科，有房 gives
                        // two labels, while text without that comma becomes a single label.
                        if(info.allCareStr!!.contains("，")){
                            l.addAll(info.allCareStr!!.split("，"))
                        }else{
                            l.add(info.allCareStr!!)
                        }

                        viewHolder.labelsView.setLabels(l)
                    }
                } else if ("性格/爱好" == info.title) {
                    viewHolder.labelsView.setLabelBackgroundResource(R.drawable.bg_color_e0f7e8_radius15)
                    viewHolder.labelsView.setLabelTextColor(ResourcesUtils.getColor(R.color.color_729E81))
                    // Labels are set when nature or hobby is non-empty; nature labels come first,
                    // then hobby labels, each split on "、". For example, nature "开朗、温柔" and
                    // hobby "旅行" give three labels.
                    if (EmptyUtils.isNotEmpty(info.nature) || EmptyUtils.isNotEmpty(info.hobby)) {
                        l = ArrayList<String>()
                        if (EmptyUtils.isNotEmpty(info.nature)) {
                            if(info.nature!!.contains("、")){
                                l.addAll(info.nature!!.split("、"))
                            }else{
                                l.add(info.nature!!)
                            }
                        }
                        if (EmptyUtils.isNotEmpty(info.hobby)) {
                            if(info.hobby!!.contains("、")){
                                l.addAll(info.hobby!!.split("、"))
                            }else{
                                l.add(info.hobby!!)
                            }
                        }
                        viewHolder.labelsView.setLabels(l)
                    }
                }
            }else if(viewHolder is MatchingDegreviewholder){
                viewHolder.tvTitle.text = info.title
            } else if(viewHolder is FootViewholder){

            }
        }
    }

    /**
     * The row count is the size of mData. This adapter never calls notify methods itself.
     */
    override fun getItemCount() = mData.size

    /**
     * Returns the bean's stored type unchanged, so onCreateViewHolder can only map it correctly if
     * it equals one of the companion constants.
     */
    override fun getItemViewType(position: Int) = mData.get(position).itemViewType

    /**
     * Holds the title, the placeholder text shown when there are no dynamic images, the image
     * strip and the navigation icon, all found once from the inflated row.
     */
    inner class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvNoDynamic: TextView
        var tvTitle: TextView
        var hilDynamic: HorizontalImageLayout
        var ivDynamicNavigation: ImageView

        init {
            tvNoDynamic = itemView.findViewById<TextView>(R.id.tvNoDynamic)
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            hilDynamic = itemView.findViewById<HorizontalImageLayout>(R.id.hilDynamic)
            ivDynamicNavigation = itemView.findViewById<ImageView>(R.id.ivDynamicNavigation)

        }
    }

    /**
     * Serves both VIEW_TYPE_TEXT_CONTENT and VIEW_TYPE_RATINGBAR_CONTENT rows, since both inflate
     * the same text content layout.
     */
    inner class TextContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView
        var tvContent: TextView

        init {
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            tvContent = itemView.findViewById<TextView>(R.id.tvContent)

        }
    }

    /**
     * Holds the title and content text plus the rating block, which contains the bar and the score
     * text, so binding can show or hide the block as one unit.
     */
    inner class StarsContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView
        var tvContent: TextView
        var llRatingBar: LinearLayout
        var ratingBar: RatingBar
        var tvScore: TextView

        init {
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            tvContent = itemView.findViewById<TextView>(R.id.tvContent)
            llRatingBar = itemView.findViewById<LinearLayout>(R.id.llRatingBar)
            ratingBar = itemView.findViewById<RatingBar>(R.id.ratingBar)
            tvScore = itemView.findViewById<TextView>(R.id.tvScore)

        }
    }

    /**
     * 财富状况
     */
    inner class WealthStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView
        var tvMonthIncome: TextView
        var ivCar: ImageView
        var ivHouse: ImageView
        var lllayout: LinearLayout

        init {
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            tvMonthIncome = itemView.findViewById<TextView>(R.id.tvMonthIncome)
            ivCar = itemView.findViewById<ImageView>(R.id.ivCar)
            ivHouse = itemView.findViewById<ImageView>(R.id.ivHouse)
            lllayout = itemView.findViewById<LinearLayout>(R.id.lllayout)
        }
    }

    /**
     * Binding only sets the title of this row.
     */
    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView

        init {
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        }
    }

    /**
     * 标签布局
     */
    inner class LabelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView
        var labelsView: LabelsView

        init {
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            labelsView = itemView.findViewById<LabelsView>(R.id.labelsView)
        }
    }

    /**
     * 匹配度
     */
    inner class MatchingDegreviewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binding writes just this title; the rest of the matching-degree layout stays as
         * inflated.
         */
        var tvTitle: TextView

        init {
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

        }
    }



    /**
     * Has no view references, because the footer row is never filled with bean data.
     */
    inner class FootViewholder(itemView: View): RecyclerView.ViewHolder(itemView)
    /**
     * Each row kind has its own distinct integer. A bean's itemViewType must hold one of them, and
     * onCreateViewHolder compares against them to choose a layout.
     */
    companion object {
        val VIEW_TYPE_DYNAMIC = 0x1111
        val VIEW_TYPE_TEXT_CONTENT = 0x2222
        val VIEW_TYPE_WEALTH_STATUS = 0x3333
        val VIEW_TYPE_IMAGE = 0x4444
        val VIEW_TYPE_LABELS = 0x5555
        val VIEW_TYPE_RATINGBAR_CONTENT = 0x6666
        val VIEW_TYPE_MATCHING_DEGREE = 0x7777
        val VIEW_TYPE_EMPTY = 0x8888
        val VIEW_TYPE_STARS = 0x9999

    }
}
