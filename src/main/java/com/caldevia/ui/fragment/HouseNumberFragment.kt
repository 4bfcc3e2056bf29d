/*
 * Offers a choice between owning one house or several, and passes that tap (or a back tap) to the
 * host activity through OnHouseChooseListener. The fragment keeps no answer of its own.
 */
package com.caldevia.ui.fragment

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.ui.activity.HousePropertyActivity
import com.caldevia.ui.contract.presenter.HouseHaveFragmentPre
import com.caldevia.ui.listener.OnHouseChooseListener

/**
 * 房产数量选择（一套 / 多套）
 */
class HouseNumberFragment:BaseFragment<HouseHaveFragmentPre>() {

    /**
     * Set in onAttach. The safe calls below ignore clicks while it is null.
     */
    private var listener : OnHouseChooseListener? = null

    override fun newP(): BasePresent<*> {
        return HouseHaveFragmentPre()
    }

    override fun layoutViewId(): Int {
        return R.layout.fg_house_number
    }

    override fun init(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.ivPickerBack).setOnClickListener {
            listener?.backHaveHoseFragment()
        }

        findViewById<TextView>(R.id.tvOneHouse).setOnClickListener {
            // Passes false for one house. The more-houses button below passes true.
            listener?.houseNumber(false)
        }

        findViewById<TextView>(R.id.tvMoreHouse).setOnClickListener {
            listener?.houseNumber(true)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a HousePropertyActivity, because any other activity makes this cast
        // throw ClassCastException.
        this.listener = context as HousePropertyActivity?
    }
}
