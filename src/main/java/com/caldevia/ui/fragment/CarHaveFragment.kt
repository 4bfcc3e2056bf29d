/*
 * Offers a choice between having a car and having none, and forwards it to the hosting
 * CarInfoActivity through OnCarChooseListener as isHavaCar(true) or isHavaCar(false). A tap on
 * outSideClickView asks the host to finish instead. The listener is set in onAttach, before init
 * wires the click handlers.
 */
package com.caldevia.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.ui.activity.CarInfoActivity
import com.caldevia.ui.contract.presenter.HouseHaveFragmentPre
import com.caldevia.ui.listener.OnCarChooseListener

class CarHaveFragment : BaseFragment<HouseHaveFragmentPre>() {

    override fun newP(): BasePresent<*> {
        return HouseHaveFragmentPre()
    }

    private var listener: OnCarChooseListener? = null

    override fun layoutViewId(): Int {
        return R.layout.fg_have_car
    }

    override fun init(savedInstanceState: Bundle?) {
        // view!! requires init to run after the layout has been inflated.
        view!!.let {
            it.findViewById<TextView>(R.id.tvNoCar)!!.setOnClickListener {
                // While listener is null, a tap does nothing.
                listener?.let {
                    it.isHavaCar(false)
                }
            }

            it.findViewById<TextView>(R.id.tvHaveCar)!!.setOnClickListener {
                listener?.let {
                    it.isHavaCar(true)
                }
            }
            it.findViewById<View>(R.id.outSideClickView)!!.setOnClickListener {
                listener?.let {
                    it.finishActivity()
                }
            }
        }

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Any host other than a CarInfoActivity makes this cast throw during attach.
        listener = context as CarInfoActivity as OnCarChooseListener
    }



}
