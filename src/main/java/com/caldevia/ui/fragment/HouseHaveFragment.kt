/*
 * Asks whether the user owns a house and passes the answer to the host activity: the two choices
 * call isHavaHouse with false or true, and a tap on the outside view calls finishActivity.
 */
package com.caldevia.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.ui.activity.HousePropertyActivity
import com.caldevia.ui.contract.presenter.HouseHaveFragmentPre
import com.caldevia.ui.listener.OnHouseChooseListener

/**
 * @Description 有没有房子
 */
class HouseHaveFragment : BaseFragment<HouseHaveFragmentPre>() {
    override fun newP(): BasePresent<*> {
        return HouseHaveFragmentPre()
    }

    private var listener: OnHouseChooseListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a HousePropertyActivity; any other host makes this cast throw.
        listener = context as HousePropertyActivity
    }

    override fun layoutViewId(): Int {
        return R.layout.fg_have_house
    }

    override fun init(savedInstanceState: Bundle?) {
        // Each lookup is forced non-null, so fg_have_house must contain tvNoHouse, tvHaveHouse and
        // outSideClickView.
        view!!.findViewById<TextView>(R.id.tvNoHouse)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                listener?.isHavaHouse(false)
            }
        })

        view!!.findViewById<TextView>(R.id.tvHaveHouse)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                listener?.isHavaHouse(true)
            }
        })

        view!!.findViewById<View>(R.id.outSideClickView)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                listener?.finishActivity()
            }
        })
    }

}
