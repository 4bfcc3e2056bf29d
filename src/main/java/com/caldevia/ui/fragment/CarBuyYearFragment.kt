/*
 * Shows a single-column picker of purchase years and reports the chosen year to the hosting
 * CarInfoActivity through OnCarChooseListener. onAttach casts the host to that listener, and init
 * builds the year list and hands it to PickerViewHelper. From then on, each selection change calls
 * buyCarYear with the picked label, and the picker's back button calls backHaveCarFragment.
 */
package com.caldevia.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.utils.DateUtils
import com.caldevia.ui.activity.CarInfoActivity
import com.caldevia.ui.contract.presenter.HouseHaveFragmentPre
import com.caldevia.ui.listener.OnCarChooseListener
import com.caldevia.util.PickerViewHelper

class CarBuyYearFragment : BaseFragment<HouseHaveFragmentPre>(), OnOptionsSelectChangeListener {

    override fun newP(): BasePresent<*> {
        return HouseHaveFragmentPre()
    }

    private var listener: OnCarChooseListener? = null

    override fun layoutViewId(): Int {
        return R.layout.fg_house_address
    }

    private var years = mutableListOf<String>()

    private var options1Items: MutableList<String> = mutableListOf()
    private var options2Items: ArrayList<MutableList<String>> = arrayListOf()

    override fun init(savedInstanceState: Bundle?) {

        var container: ConstraintLayout = view!!.findViewById<ConstraintLayout>(R.id.content_container)!!

        PickerViewHelper.getInstance().initPicker(context, container, false, false, this)

        // This builds eleven entries, oldest first: with a current year of Y the list runs from
        // Y-10 up to Y, each followed by the 年 suffix.
        for(i in 10 downTo 0) {
            years.add(""+(DateUtils.getYear() - i) + "年")
        }

        options1Items = years
        // The index size-1 preselects the last entry, which is the current year.
        PickerViewHelper.getInstance().setOnePicker("购车年份", options1Items, options1Items.size-1)
        PickerViewHelper.getInstance().setBackListener(View.OnClickListener {
            listener?.let {
                it.backHaveCarFragment()
            }
        })
    }

    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        listener?.let {
            // options1 indexes options1Items, which is the same list as years, so the label passed
            // on includes the suffix.
            it.buyCarYear(""+options1Items[options1])
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a CarInfoActivity, otherwise this cast throws during attach.
        listener = context as CarInfoActivity as OnCarChooseListener
    }



}
