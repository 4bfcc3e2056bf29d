/*
 * Lets the user pick a province and city for their main property and reports the choice to the
 * host activity as one "province,city" string. The name lists are built on a background thread
 * from BasicDataHelper's city data, then handed to the handler, which fills a two-column picker
 * held by the PickerViewHelper singleton. Each selection change in the picker reads both lists by
 * the selected indices.
 */
package com.caldevia.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.bean.JsonBean
import com.caldevia.ui.activity.HousePropertyActivity
import com.caldevia.ui.contract.presenter.HouseHaveFragmentPre
import com.caldevia.ui.listener.OnHouseChooseListener
import com.caldevia.util.BasicDataHelper
import com.caldevia.util.PickerViewHelper
import java.util.ArrayList

/**
 * @Description 房子地址
 */
class HouseAddressFragment : BaseFragment<HouseHaveFragmentPre>(), OnOptionsSelectChangeListener {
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
        return R.layout.fg_house_address
    }

    override fun init(savedInstanceState: Bundle?) {
        // The shared picker is built inside content_container with this fragment as its
        // selection-change listener.
        PickerViewHelper.getInstance().initPicker(
            context,
            view!!.findViewById<ConstraintLayout>(R.id.content_container),
            false,
            false,
            this@HouseAddressFragment
        )

        PickerViewHelper.getInstance().setBackListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                listener?.backHoseNumberFragment()
            }
        })


        // Reading and walking the city data runs off the main thread; init returns before the
        // picker is filled.
        val thread1 = Thread(object : Runnable {
            override fun run() {
                initJsonData()
            }
        })
        thread1.start()
    }

    private var options1Items: MutableList<String> = ArrayList()
    /**
     * Parallel to options1Items: entry i holds the city names of province i.
     */
    private var options2Items = ArrayList<List<String>>()

    private fun initJsonData() {

        val jsonBean: List<JsonBean> = BasicDataHelper.getInstance().getCityData(context)

        /**
         * 添加省份数据
         */
        val provinces: MutableList<String> = ArrayList()
        jsonBean.forEach {
            provinces.add(it.name)
        }

        val cities = ArrayList<List<String>>()
        for (i in jsonBean.indices) {
            val CityList = ArrayList<String>()//该省的城市列表
            // A province with three cities yields a list of three names at the same index as that
            // province.
            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val CityName: String = jsonBean[i].cityList[c].name
                CityList.add(CityName)//添加城市
            }
            cities.add(CityList)
        }

        // The complete lists are handed over on the handler's thread, then one message sets the picker.
        handle.post {
            options1Items = provinces
            options2Items = cities
        }
        val msg = Message()
        msg.what = 0
        handle.sendMessage(msg)

    }

    /**
     * Created with no Looper argument, so it works on the thread that constructs the fragment;
     * message 0 fills the picker with both lists, starting at the first province and city.
     */
    val handle: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    PickerViewHelper.getInstance().setTwoPicker(
                        "主要房产所在地",
                        options1Items,
                        options2Items,
                        0,
                        0
                    )
                }
            }
        }

    }

    /**
     * 选中的省份和城市
     */
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        // The third column index is ignored; options1 1 and options2 0 give the second province's
        // name, a comma, then that province's first city.
        listener?.houseAddress(options1Items[options1] + "," + options2Items[options1][options2])
    }

}
