/*
 * Shows three wealth rows (monthly income, property and private car) in the base class's list
 * mData and saves them through p.userInfoExtSave. The rows start with hint text and are rebuilt by
 * showPersonalInfo when p.getPersonalInfo returns all three values. Income comes from a one-column
 * picker whose selection callback fills row 0. Property and car come from child activities and are
 * handled in onActivityResult. getHouseSituation and getCarSituation build each row's text and
 * also set houseNumber, houseAddress and buyCarYear, which the next button reads to build the save
 * map.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.caldevia.R
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.PersonalInformationBean
import com.caldevia.util.BasicDataHelper
import com.caldevia.util.PickerViewHelper

class InformationStrengthDuanActivity : BaseInformationActivity(), OnOptionsSelectChangeListener {
    /**
     * House count sent as houseAmount. houseAddressPrimary is added to the save map only when this
     * is above zero.
     */
    var houseNumber: Int = 0

    /**
     * Request codes that let onActivityResult tell the property result from the car result.
     */
    private val HOUSECODE = 16
    private val CARCODE = 17
    /**
     * Current picker list. onOptionsSelectChanged indexes into it, so it is set when row 0 is
     * clicked.
     */
    var options1Items: List<String> = ArrayList()


    var type: String? = ""

    var houseAddress:String=""

    var buyCarYear:String=""

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Registered here and removed in onDestroy, so the two calls stay paired.
        addActivity(this)

        this.type = this.intent.getStringExtra("data")

        // In "detail" mode the next button is hidden, and the click handler below ignores row
        // taps, so the screen is read-only.
        if (type != null && type == "detail") {
            getBackView().setImageResource(R.mipmap.icon_back_close)

            setTitle("财富信息")
            setTopTips("有助于锦上添花")

            getTvNext().visibility = View.GONE
        } else {

            getBackView().setImageResource(R.mipmap.icon_back)

            setTitle("实力段位")
            setTopTips("有助于锦上添花")
            getTvNext().visibility = View.VISIBLE
        }



        getTvNext().setOnClickListener {
            val map = HashMap<String, Any>()
            // Sends row 0's content as it stands. This relies on the fixed row order: income,
            // property, car.
            map["monthIncome"] = (mData[0]).content
            map["houseAmount"] = houseNumber

            if(houseNumber>0){

                map["houseAddressPrimary"] = houseAddress
            }

            // carOwn depends only on buyCarYear. getCarSituation clears buyCarYear when there is
            // no car.
            if (EmptyUtils.isEmpty(buyCarYear)) {
                map["carOwn"] = false
            } else {
                map["carOwn"] = true
                map["carBuyYear"] = buyCarYear
            }

            p.userInfoExtSave(map)

        }

        // These indices (0, 1, 2) are hard-coded in the click handler, in onActivityResult and in
        // onOptionsSelectChanged.
        mData.add(PersonalInformationBean("月收入", "选择月收入", false))
        mData.add(PersonalInformationBean("房产", "是否有房产", false))
        mData.add(PersonalInformationBean("私家车", "是否有车", false))

        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }

        adapter?.setOnRecyclerItemClickListener { _, position ->

            if (type == null || type != "detail") {
                when (position) {
                    0 -> {
                        //月收入
                        options1Items = BasicDataHelper.getInstance().wagesData

                        // Preselects the row's current value. If the content is not in the list,
                        // for example the hint text, indexOf gives -1 and the picker opens at
                        // index 2.
                        PickerViewHelper.getInstance().setOnePicker("选择月收入", options1Items,
                                if (getPickerPosition(options1Items, mData[position].content) >= 0)
                                    getPickerPosition(options1Items, mData[position].content) else 2)
                    }
                    1 -> {
                        //房产
                        val intent = Intent(this, HousePropertyActivity::class.java)
                        intent.putExtra("from", "InformationStrengthDuanActivity")
                        startActivityForResult(intent, HOUSECODE)

                    }
                    2 -> {
                        //私家车
                        val intent = Intent(this, CarInfoActivity::class.java)
                        startActivityForResult(intent, CARCODE)
                    }
                    else -> {
                    }
                }

            }


        }


        p.getPersonalInfo()
    }

    /**
     * Returns -1 when itemContent is not in pickerList.
     */
    fun getPickerPosition(pickerList: List<String>, itemContent: String): Int {
        return pickerList.indexOf(itemContent)
    }

    override fun showPersonalInfo(personalInfo: PersonalInfo) {

        if (personalInfo.userInfoExt != null) {
            val userInfoExtSaveBean = personalInfo.userInfoExt

            val monthIncome = userInfoExtSaveBean.monthIncome
            val carOwn = userInfoExtSaveBean.carOwn
            val houseAmount = userInfoExtSaveBean.houseAmount


            // The rows are rebuilt only when all three values are non-empty; otherwise the hint
            // rows stay. Clearing first avoids duplicate rows.
            if (mData != null && EmptyUtils.isNotEmpty(monthIncome) &&
                    EmptyUtils.isNotEmpty(houseAmount) && EmptyUtils.isNotEmpty(carOwn)) {

                mData.clear()

                mData.add(PersonalInformationBean("月收入",  monthIncome,false)
                        .setfillInEnable(true))
                //房产
                mData.add(PersonalInformationBean("房产",  getHouseSituation(houseAmount,userInfoExtSaveBean.houseAddressPrimary),false)
                        .setfillInEnable(true))
                //私家车
                mData.add(PersonalInformationBean("私家车",  getCarSituation(carOwn,userInfoExtSaveBean.carBuyYear),false)
                        .setfillInEnable(true))
                notifyDataSetChanged()

            }
        }

    }


    override fun onResume() {
        super.onResume()
        // Re-initialises the picker on every resume, with this activity as its selection listener.
        PickerViewHelper.getInstance().initPicker(this, getParentView(), true, true, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            if (HOUSECODE == requestCode) {
                //房产
                val finallyHouseAddress = data?.getStringExtra("houseAddress")
                        ?: throw NullPointerException()
                val finallyHouseCount = data.getIntExtra("houseNumber", -1)

                houseAddress=finallyHouseAddress
                houseNumber=finallyHouseCount

                if (mData != null) {
                    mData[1].content=getHouseSituation(finallyHouseCount,finallyHouseAddress)
                    mData[1].fillInEnable = true
                }
                notifyDataSetChanged()


            } else if (CARCODE == requestCode) {
                //私家车
                val isHaveCar = data?.getStringExtra("carInfo")
                        ?: throw NullPointerException()
                val year = data.getStringExtra("buyCarYear")
                        ?: throw NullPointerException()

                buyCarYear=year

                if (mData != null) {
                    mData[2].content = getCarSituation(isHaveCar == "有",year)
                    mData[2].fillInEnable = true
                }
                notifyDataSetChanged()
            }
        }



    }

    /**
     * Builds the property text and also sets houseNumber. Example: number 2 gives the "multiple"
     * prefix plus the address, 1 gives the single-house prefix, and 0 or -1 gives the no-house
     * text. An empty address leaves the previous houseAddress unchanged.
     */
    fun getHouseSituation(number: Int, address: String?): String {

        houseNumber =number

        if(EmptyUtils.isNotEmpty(address)){
            if(address==null)throw NullPointerException()
            houseAddress=address
        }

        return if (number > 1) {
            "多套 " + address
        } else if (number > 0) {
            "1套 " +address
        } else {
            "未购房"
        }

    }

    /**
     * Stores a non-empty year into buyCarYear when haveCar is true and clears it otherwise; tvNext
     * decides carOwn from buyCarYear alone.
     */
    fun getCarSituation(haveCar: Boolean, year: String?): String {
        if(!haveCar){
            buyCarYear=""
        } else if(EmptyUtils.isNotEmpty(year)){
            if(year==null)throw NullPointerException()
            buyCarYear=year
        }

        // The text embeds year exactly as passed, without a check that it is non-empty.
        return if (haveCar) {
            "已于$year" + "购车"
        } else {
            "无车"
        }

    }


    override fun nextIntent() {


        // Opens the appearance step with no extras.
        startAct(InformationLevelAppearanceActivity::class.java,null)
    }

    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {

        if (mData != null) {
            // options1 is an index into options1Items, which was set when the picker was opened
            // from row 0.
            mData[0].content = "" + options1Items[options1]
            mData[0].fillInEnable = true
        }

        notifyDataSetChanged()

    }

    /**
     * Every row change goes through here, so the adapter refresh and the next-button state check
     * always run together.
     */
    private fun notifyDataSetChanged() {
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
        checkNextButtonStatue()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeActivity(this)
    }

}
