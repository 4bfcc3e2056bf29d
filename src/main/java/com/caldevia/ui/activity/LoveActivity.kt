/*
 * Hosts two swipeable pages, LoveMeFragment at index 0 and MyLoveFragment at index 1, with a
 * RadioGroup acting as tabs. The page listener checks the matching radio button, and the radio
 * listener bolds the checked label and moves the ViewPager, so each control keeps the other in
 * step. The starting tab comes from the "loveType" extra and is applied last, after both listeners
 * exist.
 */
package com.caldevia.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import com.caldevia.R
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.config.LoveType
import com.caldevia.ui.fragment.LoveMeFragment
import com.caldevia.ui.fragment.MyLoveFragment
import com.caldevia.ui.widget.MyPagerAdapter

class LoveActivity : BsActivity() {
    override fun layoutViewId(): Int {
        return R.layout.activity_love
    }

    private var fragments = arrayListOf<Fragment>()
    /**
     * This default is replaced in init by the value from the intent.
     */
    private var loveType: LoveType = LoveType.LOVEME

    override fun setBackgroundColor(): Int {
        return R.color.transparent
    }

    override fun init(savedInstanceState: Bundle?) {
        // The cast to non-null LoveType throws if the extra is missing or of another type, so
        // callers must supply it.
        var serializableExtra = intent.getSerializableExtra("loveType") as LoveType
        loveType = serializableExtra
        findViewById<ImageView>(R.id.ivleft).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View) {
                finish()
            }
        })
        // Insertion order fixes the page indices that both listeners use: 0 for rbLoveMe and 1 for
        // rbMyLove.
        fragments.add(LoveMeFragment())
        fragments.add(MyLoveFragment())
        findViewById<ViewPager>(R.id.vp).adapter = MyPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Only indices 0 and 1 exist. The swipe, check and move cycle ends because
            // RadioGroup.check does nothing when the id is already checked.
            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        findViewById<RadioGroup>(R.id.rg).check(R.id.rbLoveMe)
                    }
                    1 -> {
                        findViewById<RadioGroup>(R.id.rg).check(R.id.rbMyLove)
                    }
                }
            }
        })
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            // Bold marks the selected label. Passing true to setCurrentItem animates the move, so
            // checking rbMyLove scrolls from page 0 to page 1.
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.rbLoveMe -> {
                        findViewById<RadioButton>(R.id.rbLoveMe).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        findViewById<RadioButton>(R.id.rbMyLove).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        findViewById<ViewPager>(R.id.vp).setCurrentItem(0,true)
                    }
                    R.id.rbMyLove -> {
                        findViewById<RadioButton>(R.id.rbLoveMe).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        findViewById<RadioButton>(R.id.rbMyLove).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        findViewById<ViewPager>(R.id.vp).setCurrentItem(1,true)
                    }
                }
            }
        })
        // Checking here triggers the radio listener set above, which applies the typefaces and,
        // for MYLOVE, moves to page 1.
        when (loveType) {
            LoveType.LOVEME -> {
                findViewById<RadioGroup>(R.id.rg).check(R.id.rbLoveMe)
            }
            LoveType.MYLOVE -> {
                findViewById<RadioGroup>(R.id.rg).check(R.id.rbMyLove)
            }
        }
    }
}
