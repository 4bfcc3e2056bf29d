/*
 * Binds one courtship requirement row in a list. bindViews caches the rating bar and the two text
 * views. handleData relies on those references, so it has to run after bindViews; before that
 * every reference is null and each update is skipped. For each bean it sets the star count from
 * the row position, chooses a heading from the title or the content, turns range requirements into
 * a sentence and styles the row by whether it is filled in.
 */
package com.caldevia.ui.item

import android.graphics.Typeface
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.bean.PersonalInformationBean

/**
 * ratingBarNumber is the number of stars on the row at position 0, and each later position shows
 * one star fewer.
 */
class CourtshipRequirementItem(val ratingBarNumber: Int) : ViewHolderItem<PersonalInformationBean>() {

    private var ratingBar: RatingBar?=null
    private var tvRequire:TextView?=null
    private var tvTitle:TextView?=null


    override fun bindViews(view: View?) {
        super.bindViews(view)

        ratingBar = view?.findViewById(R.id.ratingBar)
        tvRequire = view?.findViewById(R.id.tvRequire)
        tvTitle = view?.findViewById(R.id.tvTitle)
    }

    override fun handleData(bean: PersonalInformationBean?, itemPosition: Int, viewType: Int) {
        if(bean == null) return

        // With ratingBarNumber 5, the row at position 0 shows 5 stars and the row at position 2
        // shows 3.
        ratingBar?.numStars = ratingBarNumber-itemPosition
        // A row with a title uses the title as its heading and shows the requirement text. A row
        // without one uses its content as the heading and hides the requirement view, though the
        // chain below still writes content into that hidden view.
        if(EmptyUtils.isNotEmpty(bean.title)){
            tvRequire?.visibility = View.VISIBLE
            tvTitle?.text = bean.title

        }else{
            tvTitle?.text = bean.content
            tvRequire?.visibility =View.GONE
        }


        // Only these four titles get special formatting, and any other title shows its content
        // unchanged.
        if("颜值" == bean.title){
            tvRequire?.text=""+bean.content

        }else if("收入" == bean.title){
            // Checking for the full-width tilde first means split returns at least two parts, so
            // get(1) is in range. Any parts after the second are ignored in the comparisons.
            if(EmptyUtils.isNotEmpty(bean.content) && bean.content!!.contains("～")){
                var contents = bean.content!!.split("～")

               // 不限 on one side leaves that bound open. For example, 5000～不限 becomes 月收入5000元以上,
               // while 3000～8000 falls to the last branch and gives 月收入3000～8000元.
               if(contents.get(0) == "不限" && contents.get(1) == "不限"){
                   tvRequire?.text = "月收入不限"
               }else if(contents.get(0) == "不限" && contents.get(1) != "不限"){
                   tvRequire?.text = "月收入低于"+contents.get(1)+"元"
               }else if(contents.get(0) != "不限" && contents.get(1) == "不限"){
                   tvRequire?.text = "月收入"+contents.get(0)+"元以上"
               }else{
                   tvRequire?.text = "月收入"+bean.content+"元"
               }

            }

        }else if("年龄" == bean.title){
            // Formats the range the same way as income, but with 岁 as the unit.
            if(EmptyUtils.isNotEmpty(bean.content) && bean.content!!.contains("～")){
                var contents = bean.content!!.split("～")

                if(contents.get(0) == "不限" && contents.get(1) == "不限"){
                    tvRequire?.text = "年龄不限"
                }else if(contents.get(0) == "不限" && contents.get(1) != "不限"){
                    tvRequire?.text = "年龄小于"+contents.get(1)+"岁"
                }else if(contents.get(0) != "不限" && contents.get(1) == "不限"){
                    tvRequire?.text = "年龄"+contents.get(0)+"岁以上"
                }else{
                    tvRequire?.text = "年龄"+bean.content+"岁"
                }

            }

        }else if("身高" == bean.title){
            // Height phrases have no unit suffix, so 170～不限 becomes 身高170以上.
            if(EmptyUtils.isNotEmpty(bean.content) && bean.content!!.contains("～")){
                var contents = bean.content!!.split("～")

                if(contents.get(0) == "不限" && contents.get(1) == "不限"){
                    tvRequire?.text = "身高不限"
                }else if(contents.get(0) == "不限" && contents.get(1) != "不限"){
                    tvRequire?.text = "身高低于"+contents.get(1)
                }else if(contents.get(0) != "不限" && contents.get(1) == "不限"){
                    tvRequire?.text = "身高"+contents.get(0)+"以上"
                }else{
                    tvRequire?.text = "身高"+bean.content
                }

            }
        }else{
            tvRequire?.text = bean.content
        }


        // Both branches set the colour, the typeface and the star drawable, so a reused row never
        // keeps the look of the row shown before it.
        if(bean.fillInEnable){
            tvRequire?.setTextColor(ResourcesUtils.getColor(R.color.color_text_323232))
            tvRequire?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            ratingBar?.setProgressDrawableTiled(ResourcesUtils.getDrawable(R.drawable.stroke_star_selected))
        }else{
            tvRequire?.setTextColor(ResourcesUtils.getColor(R.color.color_text_999999))
            tvRequire?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            ratingBar?.setProgressDrawableTiled(ResourcesUtils.getDrawable(R.drawable.stroke_star))
        }
    }


    override fun getContentViewId(): Int {
        return R.layout.item_courtship_requirement
    }

}
