/*
 * Shows text collapsed to four lines, with a toggle that expands it to at most twenty lines and
 * collapses it again. The view inflates a layout holding three TextViews: the visible content, the
 * toggle label, and a separate line-count view. The line-count view receives the same text, so the
 * full line count can be read regardless of the content view's cap. The toggle is shown only when
 * that count exceeds four; this is checked once after the first layout pass and again on each
 * collapsed setText. mIsShowAll records which state the toggle is in and flips on each tap.
 */
package com.caldevia.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.caldevia.R

class SeeMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * True while expanded; the collapsed path of setText resets it, so the next tap expands.
     */
    private var mIsShowAll = false

    init{
        View.inflate(context, R.layout.view_seemore, this)
        initListener()
    }

    private fun initListener() {
        //全文点击
        findViewById<TextView>(R.id.view_seemore_tv_seemore).setOnClickListener(object :OnClickListener{
            override fun onClick(view: View) {
                // Going from expanded to collapsed restores 4 lines; otherwise the cap opens to
                // 20, so text longer than 20 lines still stays cut.
                if (mIsShowAll) {
                    findViewById<TextView>(R.id.view_seemore_tvcontent).setMaxLines(4)
                    findViewById<TextView>(R.id.view_seemore_tv_seemore).setText("全文")
                } else {
                    findViewById<TextView>(R.id.view_seemore_tvcontent).setMaxLines(20)
                    findViewById<TextView>(R.id.view_seemore_tv_seemore).setText("收起")
                }
                mIsShowAll = !mIsShowAll
            }

        })

        // Posted so the count is read after layout; before layout, getLineCount returns 0 and the
        // toggle would always be hidden.
        post(object :Runnable{
            override fun run() {
                if (findViewById<TextView>(R.id.view_seemore_tvlinecount).getLineCount() > 4) {
                    findViewById<TextView>(R.id.view_seemore_tv_seemore).setVisibility(View.VISIBLE)
                } else {
                    findViewById<TextView>(R.id.view_seemore_tv_seemore).visibility = View.GONE
                }
            }

        })

    }

    fun setText(text: String,isShowAll:Boolean) {
        // The expanded path shows up to 20 lines and hides the toggle, leaving no way to collapse.
        if(isShowAll){
            findViewById<TextView>(R.id.view_seemore_tvcontent).setMaxLines(20)
            findViewById<TextView>(R.id.view_seemore_tvcontent).setText(text)
            findViewById<TextView>(R.id.view_seemore_tv_seemore).setVisibility(View.GONE)
        }else {
            //设置文本
            findViewById<TextView>(R.id.view_seemore_tvcontent).setText(text)
            // 注意：既要设置给内容文本，也要设置给行数测量文本
            findViewById<TextView>(R.id.view_seemore_tvlinecount).setText(text)
            //显示全文，并且内容应该是缩短的
            findViewById<TextView>(R.id.view_seemore_tv_seemore).setText("全文")
            findViewById<TextView>(R.id.view_seemore_tvcontent).setMaxLines(4)
            mIsShowAll = false
            // Example: text wrapping to 6 lines gives 6 > 4, so the toggle shows with 全文; text of
            // 3 lines hides it.
            if (findViewById<TextView>(R.id.view_seemore_tvlinecount).getLineCount() > 4) {
                //超过4行显示全文
                findViewById<TextView>(R.id.view_seemore_tv_seemore).setVisibility(View.VISIBLE)
            } else {
                //小于4行不显示
                findViewById<TextView>(R.id.view_seemore_tv_seemore).visibility = View.GONE
            }
        }
    }
}
