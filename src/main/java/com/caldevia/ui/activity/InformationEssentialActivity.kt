/*
 * Runs a four-row form for height, education, place of residence and monthly income, held in mData
 * at fixed indices 0 to 3. Tapping a row records its index in mPosition and opens a picker. The
 * picker reports choices back through onOptionsSelectChanged, which writes into that row and
 * refreshes the list. Province and city lists are parsed on a worker thread and handed over on the
 * UI thread, while saved values from the presenter can replace the rows. With the "detail" extra
 * the rows ignore taps, Next is hidden and Back closes at once; otherwise Back asks before
 * leaving.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.PersonalInformationBean
import com.caldevia.util.BasicDataHelper
import com.caldevia.util.PickerViewHelper

import java.util.ArrayList
import java.util.HashMap

class InformationEssentialActivity : BaseInformationActivity(),OnOptionsSelectChangeListener {

    /**
     * The list shown by the open picker; onOptionsSelectChanged indexes into it, so it must be the
     * same list that was passed to the picker.
     */
    var options1Items: List<String> =ArrayList()
    var options2Items: List<List<String>> = ArrayList()

    private var cityoptions1Items: MutableList<String> = ArrayList()
    private var cityoptions2Items: MutableList<List<String>> = ArrayList()

    var type: String? = ""

    /**
     * Row index of the last tap; the selection callback relies on it to know which row to fill.
     */
    var mPosition=0
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        addActivity(this)
        type = intent.getStringExtra("data")
        setTitle("基本信息")
        if (type != null&&type=="detail"){
            setTopTips("择偶基本要素")
            getTvNext().visibility = View.GONE
        }else{
            setTopTips("本人情况")
            getTvNext().visibility = View.VISIBLE
        }
        getBackView().setImageResource(R.mipmap.icon_back_close)
        getBackView().setOnClickListener(this)
        // The row order here is also assumed by the click handler, the selection callback, the
        // Next button and showPersonalInfo.
        mData.add(PersonalInformationBean("身高", "选择身高",false))
        mData.add(PersonalInformationBean("学历","选择学历",false))
        mData.add(PersonalInformationBean("常住地","选择常住地",false))
        mData.add(PersonalInformationBean("月收入","选择月收入",false))
        adapter?.notifyDataSetChanged()
        adapter?.setOnRecyclerItemClickListener(object :OnRecyclerItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // In "detail" mode taps do nothing, so the rows stay read-only.
                if (type == null || type != "detail") {
                    mPosition=position
                    when (position) {
                        0 -> {
                            options1Items = BasicDataHelper.getInstance().heightData
                            // The start position is the current value's index, or 20 when the row
                            // still shows text that is not in the list, such as its prompt.
                            PickerViewHelper.getInstance().setOnePicker("选择身高", options1Items,
                                    if (getPickerPosition(options1Items,mData.get(position).content)>=0)  getPickerPosition(options1Items,mData.get(position).content) else 20)
                        }
                        1 -> {
                            options1Items = BasicDataHelper.getInstance().educationData
                            PickerViewHelper.getInstance().setOnePicker("选择学历", options1Items,
                                    if (getPickerPosition(options1Items,mData.get(position).content)>=0)  getPickerPosition(options1Items,mData.get(position).content) else 2)
                        }
                        2 -> {
                            // Until initJsonData has finished, these are the empty lists set at
                            // construction. The two-level picker always opens at the first
                            // province and first city.
                            options1Items = cityoptions1Items
                            options2Items = cityoptions2Items
                            PickerViewHelper.getInstance().setTwoPicker("选择常住地", options1Items, options2Items, 0,0 )
                        }
                        3 -> {
                            options1Items = BasicDataHelper.getInstance().wagesData
                            PickerViewHelper.getInstance().setOnePicker("选择月收入", options1Items,
                                    if (getPickerPosition(options1Items,mData.get(position).content)>=0)  getPickerPosition(options1Items,mData.get(position).content) else 2)
                        }
                    }
                }
            }
        })
        getTvNext().setOnClickListener {
            var map=HashMap<String,Any>()
            // Height is shown as, say, "175cm"; dropping the last two characters gives 175. If the
            // row lacks "cm", no height key is sent.
            if (EmptyUtils.isNotEmpty(mData.get(0).content)&&mData.get(0).content.contains("cm")){
                map.put("height",mData.get(0).content.substring(0,mData.get(0).content.length-2).toInt())
            }
            // The other three rows are sent as their displayed text.
            map.put("education",mData.get(1).content)
            map.put("dailyAddress",mData.get(2).content)
            map.put("monthIncome",mData.get(3).content)
            p.userInfoExtSave(map)
        }
        initDialog()
        // The city file is parsed off the main thread; results are swapped in through
        // runOnUiThread.
        Thread(Runnable { initJsonData() }).start()

        // The reply arrives in showPersonalInfo and may replace the default rows.
        p.getPersonalInfo()
    }

    /**
     * Returns -1 when the item is absent, which callers replace with a default index.
     */
    fun getPickerPosition(pickerList:List<String>,itemContent:String):Int{
        return pickerList.indexOf(itemContent)
    }

    override fun showPersonalInfo(personalInfo: PersonalInfo) {
        if (personalInfo.userInfoExt!=null){
            val userInfoExt=personalInfo.userInfoExt
            if (mData==null){
                return
            }
            // Rows are rebuilt only when height, education and address are all present; monthly
            // income is copied without being checked.
            if (EmptyUtils.isNotEmpty(userInfoExt.height)
                    &&EmptyUtils.isNotEmpty(userInfoExt.education)
                    &&EmptyUtils.isNotEmpty(userInfoExt.dailyAddress)){
                mData.clear()

                // Adding "cm" back keeps the Next handler's suffix check and the picker lookup
                // matching the height list format.
                mData.add(PersonalInformationBean("身高", "${userInfoExt.height}cm",false).setfillInEnable(true))
                mData.add(PersonalInformationBean("学历","${userInfoExt.education}",false).setfillInEnable(true))
                mData.add(PersonalInformationBean("常住地","${userInfoExt.dailyAddress}",false).setfillInEnable(true))
                mData.add(PersonalInformationBean("月收入",userInfoExt.monthIncome,false).setfillInEnable(true))
                adapter?.notifyDataSetChanged()
                checkNextButtonStatue()
            }
        }

    }


    var dialog: SystemIOSDialog? = null


    fun initDialog() {
        dialog = SystemIOSDialog(this)
        dialog?.setTitle("确定放弃吗 ？")
        dialog?.setContent("您的另外一半正在焦急的等您，请耐心填完。")
        dialog?.setCancel("狠心放弃")
        dialog?.setDetermine("继续完善")
        dialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(`object`: Any?) {
            }

            // Choosing to give up opens the reminder screen with "userInfo" and closes this one.
            override fun onCancel() {
                super.onCancel()
                startAct(IncompleteInformationActivity::class.java,"userInfo")
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Ld.i("dms","onResume")
        // The picker is set up again on every resume with this activity as its change listener.
        PickerViewHelper.getInstance().initPicker(this,getParentView(),true,true,this@InformationEssentialActivity)
    }



    override fun onOptionsSelectChanged(options1: Int, option2: Int, options3: Int) {

        when (mPosition) {
            0,1,3 -> {
                if (mData != null) {
                    // For single-level rows the first wheel index picks the text straight from the
                    // list.
                    mData.get(mPosition).content = options1Items.get(options1)
                    mData.get(mPosition).fillInEnable = true
                }
            }
            2 -> {
                if (mData != null) {
                    // Stored as "province,city". For example, wheels 0 and 1 give the first
                    // province plus its second city, because city lists are indexed by province.
                    mData.get(mPosition).content = options1Items.get(options1) + "," + options2Items.get(options1).get(option2)
                    mData.get(mPosition).fillInEnable = true
                }
            }
        }

        adapter?.notifyDataSetChanged()

        checkNextButtonStatue()


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivleft->{
                back()
            }
        }
    }

    /**
     * Next in the wizard is the personal attributes screen.
     */
    override fun nextIntent() {
        startAct(InformationPersonalAttributesActivity::class.java, null)
    }

    /**
     * 将json文件转换成java集合
     */
    private fun initJsonData() {//解析数据

        val jsonBean = BasicDataHelper.getInstance().getCityData(this)
        val provinces = ArrayList<String>()
        val cities = ArrayList<List<String>>()

        /**
         * 添加省份数据
         */
        for (i in jsonBean.indices) {//遍历省份
            // Province index i must match index i in the city lists, because the picker and the
            // row-2 handler pair them by index.
            provinces.add(jsonBean[i].name)//添加省份
        }
        // A second pass over the same provinces builds each province's city names in matching
        // order.
        for (i in jsonBean.indices) {//遍历省份
            val cityList = ArrayList<String>()//该省的城市列表（第二级）

            for (c in jsonBean[i].cityList.indices) {//遍历该省份的所有城市
                val cityName = jsonBean[i].cityList[c].name
                cityList.add(cityName)//添加城市

            }
            cities.add(cityList)

        }
        // The finished lists are assigned on the UI thread, where the click handler reads them.
        runOnUiThread {
            cityoptions1Items = provinces
            cityoptions2Items = cities
        }
    }


    /**
     * 屏蔽返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed through back(), so it obeys the same mode rule as the close icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    fun back() {
        // "detail" mode closes directly; otherwise the give-up dialog decides.
        if (type != null&&type=="detail"){
            finish()
        }else {
            dialog?.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addActivity in init.
        removeActivity(this)
    }


}
