/*
 * Binds one profile row of title and content and, when the bean asks for stars, a score editor
 * made of a RatingBar and a BubbleSeekBar kept in step with each other. bindViews must run before
 * handleData so the views exist, and every view access uses ?., so an unbound item just skips
 * them. Scores use double the star count: a score of 7 shows 3.5 stars. The seek bar works in
 * score units, and both controls report back to ratingBarChangeListener in star units along with
 * the row position.
 */
package com.caldevia.ui.item

import android.graphics.Typeface
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import com.caldevia.R
import com.caldevia.app.Constants
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.bean.PersonalInformationBean
import com.caldevia.ui.listener.OnRatingBarChangeListener
import com.caldevia.ui.view.seekBar.BubbleSeekBar

class PersonalInformationItem(val ratingBarChangeListener: OnRatingBarChangeListener) : ViewHolderItem<PersonalInformationBean>() {

    /**
     * Filled by bindViews; they stay null until then.
     */
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var ratingBar: RatingBar? = null
    var tvScore: TextView? = null
    var bubbleSeekBar: BubbleSeekBar? = null
    private var isRatingBarSlide = false

    override fun handleData(data: PersonalInformationBean?, pos: Int, itemType: Int) {
        if (data != null) {
            tvContent?.text = data.content
            tvTitle?.text = data.title

            // fillInEnable picks dark bold content for a filled-in value and light gray normal
            // weight otherwise.
            if (data.fillInEnable) {
                tvContent?.setTextColor(ResourcesUtils.getColor(R.color.color_text_323232))
                tvContent?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                tvContent?.setTextColor(ResourcesUtils.getColor(R.color.color_text_999999))
                tvContent?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }

            if (data.showStar) {
                ratingBar?.visibility = View.VISIBLE
                tvScore?.visibility = View.VISIBLE
                bubbleSeekBar?.visibility = View.VISIBLE
                ratingBar?.rating = data.score / 2f
                tvScore?.text = "${data.score}分"
                // In star mode the content text set above is replaced by the label for the score,
                // so score must be a valid index into Constants.scoreContent or getScoreContent
                // throws.
                tvContent?.text = getScoreContent(data.score)
                ratingBar?.setIsIndicator(data.isIndicator)

                // Listeners are set again on every bind so the lambdas capture this row's pos.
                // Each reacts only to fromUser changes, so the programmatic update one control
                // makes to the other does not echo back and loop. Example: dragging the stars to
                // 3.5 moves the seek bar to 7, shows "7分" and reports 3.5.
                ratingBar?.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                    if (fromUser) {
                        ratingBarChangeListener.onRatingChanged(rating, pos)
                        bubbleSeekBar?.progress = rating * 2
                        tvScore?.text = "${(rating * 2).toInt()}分"
                    }
                }
                bubbleSeekBar?.onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                        if (fromUser) {
                            // Progress 7 becomes 3.5 stars. The outer listener is not told here;
                            // it is told only once the drag finishes, in getProgressOnFinally.
                            ratingBar?.rating = progress / 2f
                            tvScore?.text = "${progress}分"
                        }
                    }

                    override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) { }

                    override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                        if (fromUser) {
                            // Converts back to star units, so a final progress of 7 reports 3.5,
                            // the same unit the rating bar reports.
                            ratingBarChangeListener.onRatingChanged(progress / 2f, pos)
                        }
                    }
                }
            } else {
                ratingBar?.visibility = View.GONE
                tvScore?.visibility = View.GONE
                bubbleSeekBar?.visibility = View.GONE
            }
        }
    }

    /**
     * Indexes the shared text table directly by the raw score, not by the star count.
     */
    private fun getScoreContent(rating: Int): String {
        return Constants.scoreContent[rating]
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvTitle = v?.findViewById(R.id.tvTitle)
        tvContent = v?.findViewById(R.id.tvContent)
        tvScore = v?.findViewById(R.id.tvScore)
        ratingBar = v?.findViewById(R.id.ratingBar)
        bubbleSeekBar = v?.findViewById(R.id.bubbleSeekBar)
    }

    override fun getContentViewId(): Int {
        return R.layout.item_information_personal
    }
}
