/*
 * Shows two GiveThumbsUpFragment pages in a ViewPager, created with the arguments "GiveThumbsUpMe"
 * and "MyGiveThumbsUp", and keeps them in step with a two-button RadioGroup. Swiping checks the
 * matching radio button. Checking a button bolds its label and scrolls to its page. The two
 * listeners do not loop, because RadioGroup.check ignores an id that is already checked and
 * setCurrentItem to the current page does not change it.
 */
package com.caldevia.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.RadioGroup

import com.caldevia.R
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.ui.fragment.GiveThumbsUpFragment
import com.caldevia.ui.widget.MyPagerAdapter

import kotlinx.android.synthetic.main.activity_give_thumbs_up.*

/**
 *@desc：我的点赞
 */
class GiveThumbsUpActivity : BsActivity() {

    override fun layoutViewId(): Int {
        return R.layout.activity_give_thumbs_up
    }

    override fun setBackgroundColor(): Int {
        return R.color.transparent
    }

    private var fragments=ArrayList<Fragment>()
    override fun init(savedInstanceState: Bundle?) {

        ivleft.setOnClickListener{finish()}
        // Insertion order fixes the page indexes, 0 and 1, that the listeners map to rbLeft and
        // rbRight.
        fragments.add(GiveThumbsUpFragment().newInstance("GiveThumbsUpMe"))
        fragments.add(GiveThumbsUpFragment().newInstance("MyGiveThumbsUp"))
        vp.adapter=MyPagerAdapter(supportFragmentManager,fragments)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> rg.check(R.id.rbLeft)
                    1 -> rg.check(R.id.rbRight)
                }
            }

        })
        rg.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rbLeft -> {
                        rbLeft!!.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        rbRight!!.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        vp.setCurrentItem(0,true)
                    }
                    R.id.rbRight -> {
                        rbLeft!!.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        rbRight!!.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        vp.setCurrentItem(1,true)
                    }
                }
            }

        })
        // Runs after the listener is registered, so the first check fires it: the left label turns
        // bold and page 0 is shown.
        rg.check(R.id.rbLeft)
    }

}
