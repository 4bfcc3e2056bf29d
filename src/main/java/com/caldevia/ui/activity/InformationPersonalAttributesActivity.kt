/*
 * Runs a three-row form for marital status, marriage plan and occupation, in either an editable
 * mode or a read-only "detail" mode chosen by the "data" intent extra. Rows in mData start as
 * prompts and are replaced by saved values when showPersonalInfo receives them. In editable mode a
 * row click opens a picker, and each picker change returns through onOptionsSelectChanged, which
 * uses mPosition to find the row. Occupation options are parsed on a worker thread and handed to
 * the UI thread.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.caldevia.R
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.PersonalInformationBean
import com.caldevia.util.BasicDataHelper
import com.caldevia.util.PickerViewHelper

class InformationPersonalAttributesActivity : BaseInformationActivity(), OnOptionsSelectChangeListener {
    /**
     * Holds the list shown by the last opened picker, so onOptionsSelectChanged indexes the same
     * list the user is scrolling.
     */
    var options1Items = mutableListOf<String>()
    var options2Items = ArrayList<MutableList<String>>()
    /**
     * Row index of the last opened picker; only set in editable mode, so it stays 0 in detail
     * mode.
     */
    var mPosition: Int = 0
    var type: String? = ""
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        addActivity(this)
        type = intent.getStringExtra("data")
        // Detail mode hides the next button, and onItemClick ignores clicks, so the rows cannot be
        // edited.
        if (type != null && type == "detail") {
            getBackView().setImageResource(R.mipmap.icon_back_close)
            setTitle("身份信息")
            setTopTips("给喜欢你的人更精准的推荐")
            getTvNext().visibility = View.GONE
        } else {
            getBackView().setImageResource(R.mipmap.icon_back)
            setTitle("个人属性")
            setTopTips("让喜欢你的人更精准的找到你")
            getTvNext().visibility = View.VISIBLE
        }
        // The keys read rows by fixed index, so the three rows must stay in the order marital
        // status, marriage plan, occupation.
        getTvNext().setOnClickListener {
            val map = HashMap<String, Any>()
            map["marryStatus"] = mData[0].content//婚姻状态
            map["marryPlanYear"] = mData[1].content//计划结婚
            map["job"] = mData[2].content//职业
            p.userInfoExtSave(map)
        }
        // The prompt text is stored as content, so getPickerPosition does not find it among the
        // options and the picker opens at index 0.
        mData.add(PersonalInformationBean(title = "婚姻状态", content = "选择婚姻状态", showStar = false))
        mData.add(PersonalInformationBean(title = "计划结婚", content = "选择计划结婚时间", showStar = false))
        mData.add(PersonalInformationBean(title = "职业", content = "选择职业", showStar = false))
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
        //adapter条目点击
        adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {

            override fun onItemClick(view: View?, position: Int) {
                if (type == null || type != "detail") {
                    mPosition = position
                    when (position) {
                        //婚姻状态
                        0 -> {
                            // For example, if the row holds the third option, indexOf gives 2 and
                            // the picker opens there; a prompt gives -1, mapped to 0.
                            options1Items = BasicDataHelper.getInstance().getMaritalStatusData()
                            //选项
                            PickerViewHelper.getInstance().setOnePicker(
                                    "选择婚姻状态",
                                    options1Items,
                                    if (getPickerPosition(options1Items, mData[position].content) >= 0)
                                        getPickerPosition(options1Items, mData[position].content) else 0
                            )
                        }
                        //计划结婚
                        1 -> {
                            options1Items = BasicDataHelper.getInstance().getPlanningMarriageData()
                            //选项
                            PickerViewHelper.getInstance().setOnePicker(
                                    "选择计划结婚时间",
                                    options1Items,
                                    if (getPickerPosition(options1Items, mData[position].content) >= 0)
                                        getPickerPosition(options1Items, mData[position].content) else 0
                            )
                        }
                        //职业-行业
                        2 -> {
                            // These lists stay empty until initJsonData's UI-thread block runs, so
                            // a click before then passes empty lists.
                            options1Items = occupationoptions1Items
                            options2Items = occupationoptions2Items
                            //选择器
                            PickerViewHelper.getInstance().setTwoPicker(
                                    "选择职业-行业",
                                    options1Items, options2Items, 0, 0
                            )
                        }
                    }
                }
            }

        })

        //子线程中解析职业数据
        Thread(Runnable { initJsonData() }).start()

        // The result comes back through showPersonalInfo, which may replace the prompt rows.
        p.getPersonalInfo()
    }

    /**
     * The picker is set up here with this activity as its select-change listener, so each change
     * calls onOptionsSelectChanged.
     */
    override fun onResume() {
        super.onResume()
        //初始化
        PickerViewHelper.getInstance().initPicker(
                this@InformationPersonalAttributesActivity, getParentView(),
                true, true,
                this
        )
    }


    /**
     * 获取选项在选择器中的位置
     */
    fun getPickerPosition(pickerList: MutableList<String>, itemContent: String): Int {
        // Returns -1 when the text is not an option; callers turn that into 0.
        return pickerList.indexOf(itemContent)
    }

    override fun showPersonalInfo(personalInfo: PersonalInfo) {
        if (personalInfo.userInfoExt != null) {
            val infoExt = personalInfo.userInfoExt!!
            if (mData != null) {
                // Rows are replaced only when all three saved values are non-empty; otherwise the
                // prompts stay.
                if (EmptyUtils.isNotEmpty(infoExt.marryStatus) && EmptyUtils.isNotEmpty(infoExt.marryPlanYear) && EmptyUtils.isNotEmpty(infoExt.job)) {
                    mData.clear()
                    // setfillInEnable is chained here, so it returns the bean that is added.
                    mData.add(PersonalInformationBean(title = "婚姻状态", content = infoExt.marryStatus!!, showStar = false).setfillInEnable(true))
                    mData.add(PersonalInformationBean(title = "计划结婚", content = infoExt.marryPlanYear!!, showStar = false).setfillInEnable(true))
                    mData.add(PersonalInformationBean(title = "职业", content = infoExt.job!!, showStar = false).setfillInEnable(true))
                    if (adapter != null) {
                        adapter?.notifyDataSetChanged()
                    }
                    //检查下一步按钮状态
                    checkNextButtonStatue()
                }
            }
        }
    }

    /**
     * 选中事件监听
     */
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        // mPosition tells which picker reported the change, since one listener serves all three
        // rows.
        when (mPosition) {
            0 -> {
                if (mData != null) {
                    mData[mPosition].content = options1Items[options1]
                    mData[mPosition].fillInEnable = true
                }
            }
            1 -> {
                if (mData != null) {
                    mData[mPosition].content = options1Items[options1]
                    mData[mPosition].fillInEnable = true
                }
            }
            //职业-行业
            2 -> {
                if (mData != null) {
                    //显示选项2的值
                    mData[mPosition].content = "" + options2Items[options1][options2]
                    mData[mPosition].fillInEnable = true
                }
            }
        }
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
        // Runs after every change so the next button reflects the updated rows.
        checkNextButtonStatue()
    }

    override fun nextIntent() {
        // The next step in editable mode goes to InformationStrengthDuanActivity.
        startAct(InformationStrengthDuanActivity::class.java, null)
    }

    //选项1
    private var occupationoptions1Items = ArrayList<String>()
    //选项2
    private var occupationoptions2Items = ArrayList<MutableList<String>>()

    /**
     * 此方法在子线程中执行
     */
    private fun initJsonData() {
        // Runs off the main thread, so it only fills local lists and does not touch the fields
        // directly.
        val jsonBean = BasicDataHelper.getInstance().getOcupationData(this)
        val items1 = ArrayList<String>()
        val items2 = ArrayList<MutableList<String>>()
        //选项1
        for (item in jsonBean) {
            items1.add(item.name)
        }
        //选项2
        for (i in 0 until jsonBean.size) {
            //该行业对应的所有职业
            val cityList = ArrayList<String>()
            for (item in jsonBean[i].list) {
                cityList.add(item.name)
            }
            items2.add(cityList)
        }
        // Both fields are swapped on the UI thread, so onItemClick reads either the old or the
        // complete new lists, never half-filled ones.
        runOnUiThread {
            occupationoptions1Items = items1
            occupationoptions2Items = items2
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addActivity in init, which registers this activity.
        removeActivity(this)
    }

}
