/*
 * Runs a two-step car questionnaire in one container: first whether the user has a car, then, only
 * if they do, the purchase year. Both fragments are created lazily, cached in fields and switched
 * with hide/show. Going back to an earlier step reuses the existing instance instead of rebuilding
 * it. The fragments report through OnCarChooseListener. Each final answer is returned to the
 * caller as an activity result and the activity finishes.
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

import com.caldevia.R
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.ui.fragment.CarBuyYearFragment
import com.caldevia.ui.fragment.CarHaveFragment
import com.caldevia.ui.listener.OnCarChooseListener

class CarInfoActivity : BsActivity(), OnCarChooseListener {
    private var carHaveFragment: CarHaveFragment? = null
    private var carBuyYearFragment: CarBuyYearFragment? = null
    /**
     * Tracks the fragment currently shown, so the next switch knows what to hide. It is null only
     * before the first switch.
     */
    private var currentFragment: Fragment? = null
    override fun layoutViewId(): Int {
        return R.layout.activity_car_info
    }

    override fun init(savedInstanceState: Bundle?) {
        // Portrait is forced on every API level except exactly Build.VERSION_CODES.O.
        if (Build.VERSION.SDK_INT!= Build.VERSION_CODES.O){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        intentFirstFragment(0)

    }

    override fun setBackgroundColor(): Int {
        return R.color.transparent
    }

    /**
     * Position 0 is the have-a-car step and 1 is the purchase-year step. Any other value does
     * nothing.
     */
    private fun intentFirstFragment(position : Int) {
        when(position){
            0-> {
                if (carHaveFragment == null)
                    carHaveFragment = CarHaveFragment()
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved, but the change may then be lost on restore.
                this.switchFragment(carHaveFragment!!).commitAllowingStateLoss()
            }
            1-> {
                if (carBuyYearFragment == null)
                    carBuyYearFragment = CarBuyYearFragment()
                this.switchFragment(carBuyYearFragment!!).commitAllowingStateLoss()
            }

        }
    }

    /**
     * The fragment is added on first use and only hidden or shown afterwards, so its views and
     * state stay alive between steps. The caller must commit the returned transaction.
     */
    private fun switchFragment(fragment: Fragment): FragmentTransaction {
        val manager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = manager.beginTransaction()
        if (!fragment.isAdded) {
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            // The fragment's class name is used as its tag in R.id.flFragment.
            transaction.add(R.id.flFragment, fragment,fragment.javaClass.name)

        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            transaction.show(fragment)
        }
        // Set before the caller commits. Both callers commit straight away, so the field matches
        // what will be on screen.
        currentFragment = fragment
        return transaction
    }

    override fun isHavaCar(isHave: Boolean) {
        if (isHave){
            intentFirstFragment(1)
        }else{
            // Answering no ends the flow at once with an empty year, and the year step never
            // opens.
            setResult("无", "")
        }
    }

    override fun buyCarYear(year: String) {
        setResult("有", year)
    }

    override fun backHaveCarFragment() {
        intentFirstFragment(0)
    }

    /**
     * The first parameter is named date but carries the have-a-car answer. It is put under
     * "carInfo".
     */
    private fun setResult(date: String, year: String) {
        val intent = Intent()
        intent.putExtra("carInfo", date)
        intent.putExtra("buyCarYear", year)
        // "carInfo" carries 有 or 无 and "buyCarYear" the chosen year.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun finishActivity() {
        finish()
    }


}
