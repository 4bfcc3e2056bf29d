/*
 * A spouse-requirement screen: a list of priority rows (three, or five when the extra "data" is
 * "detail") is filled one row at a time by tapping a row, picking a category and then answering
 * that category's picker, dialog or property screen. Every chooser calls back into
 * setRequirmentData, which writes into the row saved in mPosition the category found at
 * mTypePosition in typeBeanList. A row click must therefore come before a category click, and the
 * category list must not be rebuilt between the category click and the answer. The next button
 * stays disabled until the first three rows are filled, then sends all rows as a map to the
 * presenter. In detail mode, previously saved conditions are requested and can be loaded back
 * through showSpouseConditionInfo.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.OccupationListBean
import com.caldevia.bean.PersonalInformationBean
import com.caldevia.bean.SpouseCondition
import com.caldevia.ui.contract.presenter.CourtshipRequirementPre
import com.caldevia.ui.dialog.CharacterDialog
import com.caldevia.ui.dialog.CourtshipRequirementDialog
import com.caldevia.ui.dialog.HobbyDialog
import com.caldevia.ui.dialog.MaritalStatusDialog
import com.caldevia.ui.dialog.OccupationDialog
import com.caldevia.ui.item.CourtshipRequirementItem
import com.caldevia.ui.listener.OnCharacterChooseListener
import com.caldevia.ui.listener.OnHobbyChooseListener
import com.caldevia.ui.listener.OnMaritalStatusChooseListener
import com.caldevia.ui.listener.OnOccupationChooseListener
import com.caldevia.util.BasicDataHelper
import com.caldevia.util.PickerViewHelper
import kotlinx.android.synthetic.main.activity_courtship_requirement.*

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the item-click, picker-change and chooser listener interfaces so the category dialog,
 * the picker helper and each chooser dialog report straight back to this activity.
 */
class CourtshipRequirementActivity : BaseActivity<CourtshipRequirementPre>(), OnRecyclerItemClickListener, OnOptionsSelectChangeListener,OnHobbyChooseListener,OnCharacterChooseListener,OnOccupationChooseListener,OnMaritalStatusChooseListener {



    /**
     * Called by the occupation dialog; the chosen text becomes the content of the current row.
     */
    override fun chooseOccupation(occupation: String) {
        setRequirmentData("$occupation")
    }

    override fun chooseMaritalStatus(content: String) {
        setRequirmentData("$content")
    }

    private var dialog: CourtshipRequirementDialog? = null
    private var adapter: BaseRecyclerAdapter<PersonalInformationBean>? = null
    var maritalStatusDialog: MaritalStatusDialog? =null
    /**
     * Rows shown by the adapter. Before a row is filled, title is empty and content holds the
     * priority label. When filled, title holds the category and content the chosen value, and
     * fillInEnable is set.
     */
    private var mData: ArrayList<PersonalInformationBean> = arrayListOf()
    /**
     * Category names shown in the category dialog. mTypePosition indexes this list as it was last
     * built.
     */
    private var typeBeanList :MutableList<String> = arrayListOf()
    /**
     * Replaced by the worker thread started in init; until then it is the empty initial list.
     */
    private var  occupationList:MutableList<OccupationListBean> = arrayListOf()
    var occupationDialog: OccupationDialog?=null
    /**
     * Request code that onActivityResult matches to recognise the property screen's reply.
     */
    private val  HOUSECODE = 18
    var characterDialog:CharacterDialog?=null
    var type: String? = ""
    var hobbyDialog: HobbyDialog? = null
    /**
     * Passed to every row item; it is set in init before the adapter is created, so all rows get
     * the same value.
     */
    var ratingBarNumber: Int = 5
    override fun layoutViewId(): Int = R.layout.activity_courtship_requirement

    override fun newP() = CourtshipRequirementPre(this)


    override fun init(savedInstanceState: Bundle?) {
        // Only the exact value "detail" switches on five rows and loading of saved data. Null or
        // any other value follows the three-row flow.
        type = intent.getStringExtra("data")
        ivleft.setImageResource(R.mipmap.icon_back_close)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Placeholder rows: empty title, priority label as content, not filled.
        mData.add(PersonalInformationBean("", "必不可少", false))
        mData.add(PersonalInformationBean("", "至关重要", false))
        mData.add(PersonalInformationBean("", "十分重要", false))
        // The two extra rows exist only in detail mode; the next-button handler reads indices 3
        // and 4 only under the same check.
        if (type != null&&type=="detail") {
            ratingBarNumber = 5
            mData.add(PersonalInformationBean("", "比较重要", false))
            mData.add(PersonalInformationBean("", "锦上添花", false))
        }else{
            ratingBarNumber = 3
        }

        adapter = object : BaseRecyclerAdapter<PersonalInformationBean>(this, mData) {
            override fun setItem(viewType: Int): ViewHolderItem<out Any> {
                return CourtshipRequirementItem(ratingBarNumber)
            }
        }

        recyclerView.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.item_divider_margeinleft30_marginright30))
        recyclerView.adapter = adapter
        adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Records which row the next chosen value will be written into.
                mPosition = position

                // Rebuilds the category list before showing it, so categories already used by
                // other rows are hidden.
                if (dialog != null) {
                    screenTypeBeanList(position)
                    dialog?.show()
                }

            }
        })

        initDialog()

        initHobbyDialog()

        initCharacterDialog()

        initOccupationDialog()

        initMaritalStatusDialog()
        // Rows 0 to 2 are always sent. Rows 3 and 4 are sent only in detail mode and only when
        // their title is non-empty, so untouched optional rows are left out.
        tvNext.setOnClickListener {
            val map = HashMap<String, Any>()
            map["firstCare"] = mData.get(0).title
            map["firstCareJson"] = mData.get(0).content
            map["secondCare"] = mData.get(1).title
            map["secondCareJson"] = mData.get(1).content
            map["thirdCare"] = mData.get(2).title
            map["thirdCareJson"] = mData.get(2).content
            if (type != null&&type=="detail") {
                if(EmptyUtils.isNotEmpty(mData.get(3).title)){
                    map["fourthCare"] = mData.get(3).title
                    map["fourthCareJson"] = mData.get(3).content
                }
                if(EmptyUtils.isNotEmpty(mData.get(4).title)) {
                    map["fifthCare"] = mData.get(4).title
                    map["fifthCareJson"] = mData.get(4).content
                }
            }

            p.spouseConditionSave(map)

        }
        // Starts disabled; checkNextButtonStatue enables it once the first three rows are filled.
        tvNext.isEnabled = false
        ivleft.setOnClickListener {
            back()
        }
        // Occupation data is loaded off the main thread. If the occupation dialog opens before
        // loading ends, setData receives the list assigned at that moment.
        var thread =  Thread(Runnable { initJsonData() })
        thread.start()
        // Saved conditions are requested only in detail mode.
        if (type != null&&type=="detail") {
            p.getSpouseConditionInfo()
        }
    }

    /**
     * Exposes the launch mode read from the intent.
     */
    fun getTypeValue(): String? = type

    /**
     * 显示已保存的择偶条件
     */
    fun showSpouseConditionInfo(info: SpouseCondition) {
        // Rebuilds all five rows from saved info. The first three are always marked filled. Rows
        // four and five are filled only when both the name and its json are non-empty; otherwise
        // they get their placeholder label.
        if (mData != null) {
            mData.clear()
        }
        mData.add(PersonalInformationBean(info.firstCare, info.firstCareJson, false).setfillInEnable(true))
        mData.add(PersonalInformationBean(info.secondCare, info.secondCareJson, false).setfillInEnable(true))
        mData.add(PersonalInformationBean(info.thirdCare, info.thirdCareJson, false).setfillInEnable(true))
        if (EmptyUtils.isNotEmpty(info.fourthCare) && EmptyUtils.isNotEmpty(info.fourthCareJson)) {
            mData.add(PersonalInformationBean(info.fourthCare, info.fourthCareJson, false).setfillInEnable(true))
            // Drops saved categories from the dialog's list. A later row click rebuilds that list
            // through screenTypeBeanList anyway.
            typeBeanList.remove(info.fourthCare)
        } else {
            mData.add(PersonalInformationBean("", "比较重要", false))
        }
        if (EmptyUtils.isNotEmpty(info.fifthCare) && EmptyUtils.isNotEmpty(info.fifthCareJson)) {
            mData.add(PersonalInformationBean(info.fifthCare, info.fifthCareJson, false).setfillInEnable(true))
            typeBeanList.remove(info.fifthCare)
        } else {
            mData.add(PersonalInformationBean("", "锦上添花", false))
        }
        typeBeanList.remove(info.firstCare)
        typeBeanList.remove(info.secondCare)
        typeBeanList.remove(info.thirdCare)
        dialog?.setAdapterData(typeBeanList)
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
        // With the first three rows marked filled, this enables the next button.
        checkNextButtonStatue()
    }

    private fun initCharacterDialog() {
        // The "Mateselection" argument is passed to the dialog unchanged.
        characterDialog = CharacterDialog(this,"Mateselection")

        characterDialog?.setListener(this)
    }



    private fun initOccupationDialog(){
        occupationDialog= OccupationDialog(this)
        occupationDialog?.setListener(this)
    }

    private fun initMaritalStatusDialog() {
        maritalStatusDialog = MaritalStatusDialog(this)
        maritalStatusDialog?.setListener(this)

    }


    private var mPosition: Int = 0
    private var mTypePosition: Int = 0

    var options1Items: MutableList<String> = arrayListOf()

    var options2Items: MutableList<String> = arrayListOf()

    /**
     * Switches the button between its enabled look ("选好了", orange background) and its disabled
     * look, based on checkData.
     */
    protected fun checkNextButtonStatue() {
        if (checkData()) {
            tvNext.isEnabled = true
            tvNext.text = "选好了"
            tvNext.setBackgroundResource(R.drawable.bg_color_ff4b1c_radius23)
            tvNext.setTextColor(getResourceColor(R.color.colorWhite))
        } else {
            tvNext.isEnabled = false
            tvNext.text = "选择择偶条件"
            tvNext.setBackgroundResource(R.drawable.bg_color_f4f5f7_radius23)
            tvNext.setTextColor(getResourceColor(R.color.color_C5C5C5))
        }
    }

    /**
     * True only when rows 0, 1 and 2 are all filled; rows 3 and 4 are optional.
     */
    private fun checkData(): Boolean {
        return if (null != mData) {
            if (mData.get(0).fillInEnable && mData.get(1).fillInEnable && mData.get(2).fillInEnable) true
            else false
        } else {
            false
        }
    }


    private fun initDialog() {
        // The picker is set up before any category can be chosen, so the price and range pickers
        // have a listener attached.
        initPickerView()
        dialog = CourtshipRequirementDialog(this)
        typeBeanList.add("婚姻状态")
        typeBeanList.add("收入")
        typeBeanList.add("学历")
        typeBeanList.add("房产")
        typeBeanList.add("年龄")
        typeBeanList.add("身高")
        typeBeanList.add("职业")
        typeBeanList.add("颜值")
        typeBeanList.add("性格")
        typeBeanList.add("爱好")
        // The initial dialog list holds all ten categories.
        if (dialog != null) dialog?.setAdapterData(typeBeanList)
        if (dialog != null)dialog?.setOnRecyclerViewItemClickListener(this)
    }

    /**
     * Example: if row 0 holds "收入" and row 2 holds "年龄", tapping row 1 leaves eight categories.
     * The tapped row's own category stays, so it can be chosen again. Unfilled rows are skipped.
     */
    private fun screenTypeBeanList(position: Int) {
        if (typeBeanList != null) {
            typeBeanList.clear()
        }
        typeBeanList.add("婚姻状态")
        typeBeanList.add("收入")
        typeBeanList.add("学历")
        typeBeanList.add("房产")
        typeBeanList.add("年龄")
        typeBeanList.add("身高")
        typeBeanList.add("职业")
        typeBeanList.add("颜值")
        typeBeanList.add("性格")
        typeBeanList.add("爱好")
        if (null != mData) {
            for (i in 0 until mData.size) {
                if (i != position) {
                    if (mData.get(i).fillInEnable) {
                        typeBeanList.remove(mData.get(i).title)
                    }
                }
            }
        }
        if (dialog != null) dialog?.setAdapterData(typeBeanList)

    }

    /**
     * Called by the category dialog; position indexes typeBeanList and is kept for later lookup
     * when the answer arrives.
     */
    override fun onItemClick(view: View?, position: Int) {
        mTypePosition = position
        if (dialog != null)dialog?.dismiss()
        if (typeBeanList != null) {
            when (typeBeanList.get(position)) {
                "性格" -> {
                    if (characterDialog != null)characterDialog!!.show()
                }
                "学历" -> {
                    options1Items.clear()
                    options1Items = BasicDataHelper.getInstance().educationSectionData
                    PickerViewHelper.getInstance().setOnePicker("选择学历", options1Items, 0)
                }
                "颜值" -> {
                    options1Items.clear()
                    options1Items = BasicDataHelper.getInstance().appearanceData
                    PickerViewHelper.getInstance().setOnePicker("颜值", options1Items, 0)
                }
                "收入" -> {
                    options1Items.clear()
                    options1Items.addAll(BasicDataHelper.getInstance().requestWagesData)
                    options1Items.add(0, "不限")
                    options2Items.clear()
                    options2Items.addAll(BasicDataHelper.getInstance().requestWagesData)
                    options2Items.add("不限")
                    PickerViewHelper.getInstance().setTowNPicker("选择月收入", options1Items, options2Items)
                }
                "爱好" -> {
                    if (hobbyDialog != null)hobbyDialog!!.show()
                }
                "职业" -> {
                    // The dialog is shown first, then handed the occupation list.
                    if (occupationDialog!= null)occupationDialog!!.show()
                    if (occupationDialog != null)occupationDialog!!.setData(occupationList)
                }
                "身高" -> {
                    options1Items.clear()
                    options1Items.addAll(BasicDataHelper.getInstance().heightData)
                    options1Items.add(0, "不限")
                    options2Items.clear()
                    options2Items.addAll(BasicDataHelper.getInstance().heightData)
                    options2Items.add("不限")
                    PickerViewHelper.getInstance().setTowNPicker("希望对方身高", options1Items, options2Items)
                }
                "年龄" -> {
                    options1Items.clear()
                    options1Items.addAll(BasicDataHelper.getInstance().ageData)
                    options1Items.add(0, "不限")
                    options2Items.clear()
                    options2Items.addAll(BasicDataHelper.getInstance().ageData)
                    options2Items.add("不限")
                    PickerViewHelper.getInstance().setTowNPicker("希望对方年龄", options1Items, options2Items)
                }
                "婚姻状态" -> {
                    if (maritalStatusDialog != null)maritalStatusDialog!!.show()
                }
                "房产" -> {
                    // The answer arrives in onActivityResult under HOUSECODE.
                    var intent = Intent(this,HousePropertyActivity::class.java)
                    intent.putExtra("from","CourtshipRequirementActivity")
                    startActivityForResult(intent,HOUSECODE)
                }
            }
        }

    }

    private fun initPickerView() {
        // Registers this activity as the selection-change listener, so every change on the shared
        // picker reaches onOptionsSelectChanged.
        PickerViewHelper.getInstance().initPicker(this, clRoot, true, true, this)
    }

    /**
     * Writes on each selection change, not on confirm. Age, height and income join both columns
     * with "～", for example left index 0 and right index 1 giving "不限～b". Other categories use
     * only the first column.
     */
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        if (typeBeanList != null) {
            if ("年龄" == typeBeanList.get(mTypePosition)) {
                //设置内容
                setRequirmentData(options1Items.get(options1) + "～" + options2Items.get(options2))
            } else if ("身高" == typeBeanList.get(mTypePosition)) {
                //设置内容
                setRequirmentData(options1Items.get(options1) + "～" + options2Items.get(options2))
            } else if ("收入" == typeBeanList.get(mTypePosition)) {
                //设置内容
                setRequirmentData(options1Items.get(options1) + "～" + options2Items.get(options2))
            } else {
                //设置内容
                setRequirmentData(options1Items.get(options1) + "")
            }
        }
    }

    override fun chooseCharacter(character: String) {
        setRequirmentData(character)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result is handled; a cancelled property screen leaves the row
        // unchanged.
        if(RESULT_OK == resultCode) {
            if (HOUSECODE == requestCode) {
                var houseNumber = data?.getIntExtra("houseNumber", -1)!!
                // A positive count gives "有房". Zero, a negative value or the default -1 gives
                // "无房".
                if(houseNumber>0){
                    setRequirmentData("有房")
                }else{
                    setRequirmentData("无房")
                }

            }
        }
    }

    /**
     * 更新当前项内容，刷新列表和按钮状态
     */
    private fun setRequirmentData(mContent: String){
        // Example: with mPosition 1 and mTypePosition 3 in the full list, row 1 becomes title "房产"
        // with the given content and is marked filled. The adapter refreshes and the button state
        // is re-checked.
        if (dialog != null&&typeBeanList != null) {
            mData.get(mPosition).title = typeBeanList.get(mTypePosition)
            mData.get(mPosition).content = mContent
            mData.get(mPosition).fillInEnable= true
            if (adapter != null) adapter?.notifyDataSetChanged()
            checkNextButtonStatue()
        }
    }

    private fun initHobbyDialog() {
        hobbyDialog = HobbyDialog(this)
        hobbyDialog?.setListener(this)
    }

    override fun chooseHobby(hobby: String) {
        setRequirmentData(hobby)
    }
    /**
     * Runs on the worker thread started in init and replaces the list reference.
     */
    private fun initJsonData() {
        occupationList = BasicDataHelper.getInstance().getOcupationData(this)
    }

    /**
     * 回退
     */
    fun back(){
        // In detail mode, leaving just closes the screen. Otherwise it first opens
        // IncompleteInformationActivity with "mateSelection" and then closes.
        if (type != null&&type=="detail") {
            this.finish()
        }else {
            startAct(IncompleteInformationActivity::class.java, "mateSelection")
            this.finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is routed through back() and reported as handled, so the default finish
        // does not also run.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

}
