/*
 * Pager adapter over a fixed fragment list: position n returns fragments[n], and the page count
 * equals the list size.
 */
package com.caldevia.ui.widget

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MyPagerAdapter(fm: FragmentManager?, val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {

        return fragments[position]
    }

    override fun getCount(): Int {

        return fragments.size
    }
}
