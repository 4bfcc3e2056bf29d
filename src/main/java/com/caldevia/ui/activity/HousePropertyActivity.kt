/*
 * Hosts a three-step house questionnaire in one container: whether the user owns a house, how
 * many, then the address. Fragments report answers back through the OnHouseChooseListener
 * callbacks, and the activity advances by swapping fragments with hide and show. Each answer
 * either moves to the next step or ends the screen with RESULT_OK and houseNumber/houseAddress
 * extras. The "from" extra decides whether a yes on step one continues to the count step or
 * finishes at once. haveMoreHouse carries the step-two answer into step three.
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.caldevia.R
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.ui.fragment.HouseAddressFragment
import com.caldevia.ui.fragment.HouseHaveFragment
import com.caldevia.ui.fragment.HouseNumberFragment
import com.caldevia.ui.listener.OnHouseChooseListener

class HousePropertyActivity : BsActivity(), OnHouseChooseListener {
    override fun layoutViewId(): Int {
        return R.layout.activity_house_property
    }

    private var fromActivity: String = ""
    override fun init(savedInstanceState: Bundle?) {
        // The "from" extra is required, because !! throws if it is absent.
        fromActivity = intent.getStringExtra("from")!!
        // Portrait is forced on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        intentFirstFragment(0)
    }

    override fun setBackgroundColor(): Int {
        return R.color.transparent
    }

    private var houseHaveFragment: HouseHaveFragment? = null
    private var houseNumberFragment: HouseNumberFragment? = null
    private var houseAddressFragment: HouseAddressFragment? = null

    /**
     * Positions 0, 1 and 2 map to the three steps, and any other value does nothing. Each fragment
     * is created once and then reused, so going back shows the earlier instance with its state
     * intact.
     */
    private fun intentFirstFragment(position: Int) {
        when (position) {
            0 -> if (null == houseHaveFragment) {
                houseHaveFragment = HouseHaveFragment()
                switchFragment(houseHaveFragment!!).commitAllowingStateLoss()
            } else {
                switchFragment(houseHaveFragment!!).commitAllowingStateLoss()
            }
            1 -> if (null == houseNumberFragment) {
                houseNumberFragment = HouseNumberFragment()
                switchFragment(houseNumberFragment!!).commitAllowingStateLoss()
            } else {
                switchFragment(houseNumberFragment!!).commitAllowingStateLoss()
            }
            2 -> if (null == houseAddressFragment) {
                houseAddressFragment = HouseAddressFragment()
                switchFragment(houseAddressFragment!!).commitAllowingStateLoss()
            } else {
                switchFragment(houseAddressFragment!!).commitAllowingStateLoss()
            }
        }
    }


    private var currentFragment: Fragment? = null

    /**
     * A new fragment is added, tagged with its class name, and an added one is shown; the previous
     * one is only hidden. The caller must commit the returned transaction.
     */
    private fun switchFragment(fragment: Fragment): FragmentTransaction {
        val transaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            if (null != currentFragment) transaction.hide(currentFragment!!)
            transaction.add(R.id.flFragment, fragment, fragment.javaClass.getName())
        } else {
            if (null != currentFragment) transaction.hide(currentFragment!!)
            transaction.show(fragment)
        }
        // Updated before the caller commits, so the next switch hides this fragment.
        currentFragment = fragment
        return transaction
    }


    override fun isHavaHouse(isHave: Boolean) {
        if (isHave) {
            // Callers other than these two get no response to a yes answer; a no answer always
            // ends with houseNumber 0 and an empty address.
            if ("InformationStrengthDuanActivity" == fromActivity) {
                intentFirstFragment(1)
            } else if ("CourtshipRequirementActivity" == fromActivity) {
                setResult(1, "")
            }
        } else {
            setResult(0, "")
        }
    }

    /**
     * Written by step two and read by step three; it stays false if step two is skipped.
     */
    private var haveMoreHouse: Boolean = false
    override fun houseNumber(isMore: Boolean) {
        haveMoreHouse = isMore
        intentFirstFragment(2)
    }


    override fun houseAddress(houseAddress: String) {
        // For example, "more than one" plus address A returns houseNumber 2 and address A;
        // otherwise it returns 1 and A.
        if (haveMoreHouse) {
            setResult(2, "" + houseAddress)
        } else {
            setResult(1, "" + houseAddress)
        }
    }

    /**
     * Private overload that packs the answer, sets RESULT_OK and closes the screen, so each call
     * ends the flow.
     */
    private fun setResult(number: Int, address: String) {
        val intent = Intent()
        intent.putExtra("houseNumber", number)
        intent.putExtra("houseAddress", address)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun backHaveHoseFragment() {
        intentFirstFragment(0)
    }

    override fun backHoseNumberFragment() {
        intentFirstFragment(1)
    }

    override fun finishActivity() {
        finish()
    }


}
