/*
 * Presenter for a profile-details screen: it fetches the user's extended info, flattens it into a
 * list of section headers and editable rows, and hands that list to the view. A row tap opens a
 * one- or two-column picker, a hobby or character dialog, or a child activity. Every edit path
 * (picker callback, dialog callback, activity result) stores the new value in presenter fields,
 * builds a small parameter map and submits it through userInfoExtSave. Only after a successful
 * save does modifyData write the stored value into the row at mPosition and refresh the adapter.
 * mPosition is the shared state that ties a tap to its later callback.
 */
package com.caldevia.ui.contract.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.caldevia.R
import com.caldevia.app.Constants
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.PersonalInformationItemBean
import com.caldevia.ui.activity.CarInfoActivity
import com.caldevia.ui.activity.HousePropertyActivity
import com.caldevia.ui.activity.PersonalInformationDetailsActivity
import com.caldevia.ui.contract.model.ModifyPersonalInformationMdl
import com.caldevia.ui.dialog.CharacterDialog
import com.caldevia.ui.dialog.HobbyDialog
import com.caldevia.ui.listener.OnCharacterChooseListener
import com.caldevia.ui.listener.OnHobbyChooseListener
import com.caldevia.util.BasicDataHelper
import com.caldevia.util.PickerViewHelper

import java.util.ArrayList
import java.util.HashMap

/**
 * 详细资料
 */
class PersonalInformationDetailsPre(context: Context) : BasePresent<PersonalInformationDetailsActivity>() // OnOptionsSelectChangeListener: interface with a method onOptionsSelectChanged()
        , OnOptionsSelectChangeListener, OnHobbyChooseListener, OnCharacterChooseListener {

    /**
     * Used for connectivity checks, intents and data loading. It is also cast to Activity when the
     * dialogs are built, so it has to be an Activity.
     */
    val context = context

    /**
     * Index into mData of the last tapped row. The picker callback, the dialog callbacks and
     * modifyData all read it to choose the row and its parameterKey, so a tap has to come before
     * any of them.
     */
    private var mPosition: Int = 0
    // 选取时候当前的内容，
    private var mContent: String = ""
    // 颜值评分
    private var mScore: Int = 0

    /**
     * Request codes given to startActivityForResult; onActivityResult compares against them to
     * tell a house result from a car result.
     */
    private val HOUSECODE = 16
    private val CARCODE = 17

    /**
     * The lists most recently handed to the picker. onOptionsSelectChanged turns the chosen
     * indices back into strings through these fields, so they must still match what the picker is
     * showing.
     */
    var options1Items: MutableList<String> = ArrayList()
    var options2Items: MutableList<MutableList<String>> = ArrayList()
    /**
     * Volatile because the background thread in analysisJsonData replaces these references while
     * the UI thread reads them in onRecycleItemClick.
     */
    @Volatile private var cityoptions1Items: MutableList<String> = ArrayList()
    @Volatile private var cityoptions2Items: MutableList<MutableList<String>> = ArrayList()
    @Volatile private var occupationoptions1Items: ArrayList<String> = ArrayList<String>()
    @Volatile private var occupationoptions2Items: ArrayList<MutableList<String>> = ArrayList<MutableList<String>>()

    /**
     * Last known house and car values. onActivityResult, getHouseSituation and getCarSituation
     * write them, and modifyData reads them to rebuild the row text after a save.
     */
    private var houseNumber: Int = 0
    private var houseAddress: String = ""
    private var buyCarYear: String = ""

    /**
     * Performs the network calls for loading and saving the extended info.
     */
    private var mModel: ModifyPersonalInformationMdl? = null


    /**
     * Created once in init with this presenter as listener; chooseHobby and chooseCharacter
     * receive their results.
     */
    var hobbyDialog: HobbyDialog? = null
    var characterDialog: CharacterDialog? = null

    /**
     * Row order built by showPersonalInfo: 0 header, 1 height, 2 education, 3 dailyAddress, 4
     * header, 5 monthIncome, 6 houseAmount, 7 carBuyYear, 8 header, 9 marryStatus, 10
     * marryPlanYear, 11 job, 12 header, 13 appearanceScore, 14 nature, 15 hobbyJson. The
     * hard-coded positions in onRecycleItemClick, onOptionsSelectChanged and modifyData depend on
     * this order.
     */
    private var mData: ArrayList<PersonalInformationItemBean> = ArrayList<PersonalInformationItemBean>()

    /**
     * Both dialog builders cast context to Activity, so construction fails for any other kind of
     * Context.
     */
    init {
        mModel = ModifyPersonalInformationMdl()
        analysisJsonData()
        // 爱好
        initHobbyDialog()
        // 性格
        initCharacterDialog()
    }

    /**
     * Passes this presenter to the picker helper as its selection listener, so picker choices come
     * back through onOptionsSelectChanged.
     */
    fun onPreResume() {
        PickerViewHelper.getInstance().initPicker(context, getV().getRootView(), true, true, this)
    }

    private fun analysisJsonData() {
        // The city and occupation lists are built on this background thread and installed only
        // once complete, so they may still be empty when the constructor returns. Rows 3 and 11
        // pass these same list objects to the picker.
        val thread = object : Thread() {
            override fun run() {
                initCityJsonData()
                initOcupationJsonData()
            }
        }
        thread.start()
    }

    /**
     * 用户扩展信息
     */
    fun getPersonalInfo(isShowTopInfo: Boolean, isShowInfoExt: Boolean) {
        // When offline, no request is sent and only a toast is shown.
        if (Utils.isConnect(context)) {

            // The view's progress dialog is passed into the request, and addRequest registers the
            // returned request with the base presenter.
            addRequest(mModel?.getPersonalInfo(getV().progressDialog,
                    object : SimpleCallback<PersonalInfo>() {
                        override fun onSuccess(message: String?, t: PersonalInfo?) {
                            // A successful response with a null payload leaves the screen
                            // unchanged.
                            if (t != null) {
                                showPersonalInfo(t, isShowTopInfo, isShowInfoExt)
                            }
                        }

                        override fun onFailed(message: String?, error: FailedResponse?) {
                            ToastUtils.toastShort(message)
                        }
                    }))
        } else
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
    }

    // 展示个人信息
    fun showPersonalInfo(info: PersonalInfo, isShowTopInfo: Boolean, isShowInfoExt: Boolean) {

        // The two flags let a caller refresh the header area and the editable list independently.
        if (isShowTopInfo) {
            getV().showUserInfo(info)
        }

        // When userInfoExt is absent, the existing list is kept and the adapter is not touched.
        if (info.userInfoExt != null && isShowInfoExt) {

            // Clearing first means a reload replaces the rows instead of appending a second copy.
            mData.clear()

            mData.add(PersonalInformationItemBean(true, "header", "基本信息", "基本信息"))
            // The height is shown with a "cm" suffix, so 170 becomes "170cm". This text is what
            // getPickerPosition later looks up in the height list.
            mData.add(PersonalInformationItemBean(false, "height", "身高", info.userInfoExt.height.toString() + "cm"))
            mData.add(PersonalInformationItemBean(false, "education", "学历", info.userInfoExt.education))
            mData.add(PersonalInformationItemBean(false, "dailyAddress", "常住地", info.userInfoExt.dailyAddress))

            mData.add(PersonalInformationItemBean(true, "header", "财富", "财富"))
            mData.add(PersonalInformationItemBean(false, "monthIncome", "月收入", info.userInfoExt.monthIncome))
            // getHouseSituation also copies the count and address into houseNumber and
            // houseAddress as a side effect.
            mData.add(PersonalInformationItemBean(false, "houseAmount", "房产", getHouseSituation(info.userInfoExt.houseAmount ,info.userInfoExt.houseAddressPrimary)))
            mData.add(PersonalInformationItemBean(false, "carBuyYear", "私家车", getCarSituation(info.userInfoExt.carOwn ,info.userInfoExt.carBuyYear)))

            mData.add(PersonalInformationItemBean(true,"header", "身份", "身份"))
            mData.add(PersonalInformationItemBean(false, "marryStatus", "婚姻状态",info.userInfoExt.marryStatus))
            mData.add(PersonalInformationItemBean(false, "marryPlanYear", "计划结婚",info.userInfoExt.marryPlanYear))
            mData.add(PersonalInformationItemBean(false, "job", "职业", info.userInfoExt.job))

            mData.add(PersonalInformationItemBean(true,"header", "才貌", "才貌"))
            // The score is used as an index into Constants.scoreContent, so it must fall inside
            // that array. A score of 8 shows "8分，" followed by scoreContent[8]. setScore keeps the
            // number so row 13 can preselect it.
            mData.add(PersonalInformationItemBean(false, "appearanceScore", "外貌自评",
                    info.userInfoExt.appearanceScore.toString() + "分，" + Constants.scoreContent[info.userInfoExt.appearanceScore]).setScore(info.userInfoExt.appearanceScore))
            mData.add(PersonalInformationItemBean(false, "nature","性格自评", info.userInfoExt.nature))
            mData.add(PersonalInformationItemBean(false, "hobbyJson", "爱好", info.userInfoExt.hobbyJson))

            getV().setAdapterData(mData)
        }
    }

    /**
     * 提交用户扩展 数据
     */
    fun userInfoExtSave(map: HashMap<String, Any>) {

        // The row text changes only in the success path, through modifyData. On failure, fields
        // such as mContent or mScore already hold the new value, but the row is left as it was.
        if (Utils.isConnect(context)) {

            addRequest(mModel?.userInfoExtSave(getV().progressDialog,
                    map, object : SimpleCallback<Boolean>() {
                override fun onSuccess(message: String?, t: Boolean?) {
                    modifyData()
                }

                override fun onFailed(message: String?, error: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            }))
        } else
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
    }

    /**
     * 更新数据
     */
    fun modifyData() {
        // Chooses how to rebuild the text of the row at mPosition from the values stored before
        // the save.
        when (mPosition) {
            6 -> {
                if (mData != null)
                    // Rebuilt from the house fields set in onActivityResult.
                    mData.get(mPosition).itemContent = getHouseSituation(houseNumber, houseAddress)
            }
            7 -> {
                if (mData != null)
                    // Car ownership is inferred from a non-empty purchase year.
                    mData.get(mPosition).itemContent = getCarSituation(EmptyUtils.isNotEmpty(buyCarYear), buyCarYear)
            }
            13 -> {
                if (mData != null){
                    // mScore was parsed from the picker text in onOptionsSelectChanged.
                    mData.get(mPosition).itemContent = mScore.toString() + "分，" + Constants.scoreContent[mScore]
                    mData.get(mPosition).setScore(mScore)
                }
            }
            else -> {
                if (mData != null)
                    // Covers the plain picker rows and the dialog rows, whose new text the
                    // callbacks left in mContent.
                    mData.get(mPosition).itemContent = mContent
            }
        }
        getV().setAdapterData(mData)
    }

    /**
     * 点击item
     */
    fun onRecycleItemClick(position: Int) {
        // Recorded before any picker or activity opens, so the asynchronous callback knows which
        // row it belongs to.
        mPosition = position
        when (position) {
            1 -> { // 身高选取
                options1Items = BasicDataHelper.getInstance().heightData
                // Preselects the current value if it appears in the list; otherwise starts at
                // index 20. Header rows and row 4, 8 and 12 fall through the when and do nothing.
                PickerViewHelper.getInstance().setOnePicker("选择身高", options1Items, if (getPickerPosition(options1Items, mData.get(position).itemContent) >= 0) getPickerPosition(options1Items, mData.get(position).itemContent) else 20)
            }
            2 -> { // 学历选择
                options1Items = BasicDataHelper.getInstance().educationData
                PickerViewHelper.getInstance().setOnePicker("选择学历", options1Items, if (getPickerPosition(options1Items, mData.get(position).itemContent) >= 0) getPickerPosition(options1Items, mData.get(position).itemContent) else 2)
            }
            3 -> { // 常住地二级选取
                // Uses the lists built in the background. Preselection is always the first
                // province and the first city.
                options1Items = cityoptions1Items
                options2Items = cityoptions2Items
                PickerViewHelper.getInstance().setTwoPicker("选择常住地", options1Items, options2Items, 0, 0)
            }
            5 -> { //月收入
                options1Items = BasicDataHelper.getInstance().wagesData
                PickerViewHelper.getInstance().setOnePicker("选择月收入", options1Items, if (getPickerPosition(options1Items, mData.get(position).itemContent) >= 0) getPickerPosition(options1Items, mData.get(position).itemContent) else 2)
            }
            6 -> { // 房产
                val intent = Intent(context, HousePropertyActivity::class.java)
                intent.putExtra("from", "InformationStrengthDuanActivity")
                // The result is handled in onActivityResult under HOUSECODE.
                getV().startActivityForResult(intent, HOUSECODE)
            }
            7 -> { // 私家车要跳转页面
                val intent = Intent(context, CarInfoActivity::class.java)
                getV().startActivityForResult(intent, CARCODE)
            }
            9 -> { // 婚姻状况
                options1Items = BasicDataHelper.getInstance().maritalStatusData
                PickerViewHelper.getInstance().setOnePicker("选择婚姻状态", options1Items, if (getPickerPosition(options1Items, mData.get(position).itemContent) >= 0) getPickerPosition(options1Items, mData.get(position).itemContent) else 1)
            }
            10 -> { // 计划婚姻年限
                options1Items = BasicDataHelper.getInstance().planningMarriageData
                PickerViewHelper.getInstance().setOnePicker("选择计划结婚时间", options1Items, if (getPickerPosition(options1Items, mData.get(position).itemContent) >= 0) getPickerPosition(options1Items, mData.get(position).itemContent) else 0)
            }
            11 -> { // 职业
                options1Items = occupationoptions1Items
                options2Items = occupationoptions2Items
                PickerViewHelper.getInstance().setTwoPicker("选择职业-行业", options1Items, options2Items, 0, 0)
            }
            13 -> { // 颜值
                options1Items = BasicDataHelper.getInstance().appearanceValueData
                // Looked up by the numeric score as text, not by the displayed row text, because
                // the row text carries an extra description.
                PickerViewHelper.getInstance().setOnePicker("选择颜值", options1Items, if (getPickerPosition(options1Items, mData.get(position).score.toString()) >= 0) getPickerPosition(options1Items, mData.get(position).score.toString()) else 0)
            }
            14 -> { // 性格
                if (characterDialog != null) {
                    characterDialog!!.show()
                }
            }
            15 -> {  // 兴趣
                if (hobbyDialog != null) {
                    hobbyDialog!!.show()
                }
            }
        }
    }


    /**
     * Turns the selected indices back into values through options1Items and options2Items, stores
     * the display value for modifyData, and submits a one-entry map keyed by the row's
     * parameterKey.
     */
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        // 调后台提交数据
        val map = HashMap<String, Any>()
        when (mPosition) {
            1 -> {
                mContent = options1Items.get(options1)
                // The last two characters are removed, so "175cm" is sent as 175. If the text has
                // no "cm", the map stays empty but is still submitted.
                if (EmptyUtils.isNotEmpty(options1Items.get(options1)) && options1Items.get(options1).contains("cm")) {
                    // 身高要传 去掉单位之后的int型
                    val height = Integer.parseInt(options1Items.get(options1).substring(0, options1Items.get(options1).length - 2))
                    map.put(mData[mPosition].parameterKey, height)
                }
            }
            3 -> {
                // Saved and displayed as "province,city", taking the second-level list that
                // belongs to the chosen first-level index.
                mContent = options1Items.get(options1) + "," + options2Items.get(options1)?.get(options2)
                map.put(mData[mPosition].parameterKey, options1Items.get(options1) + "," + options2Items.get(options1)?.get(options2))
            }
            11 -> {
                // Only the second-level occupation is stored; the industry name is not included.
                mContent = "" + options2Items.get(options1)?.get(options2)
                map.put(mData[mPosition].parameterKey, "" + options2Items.get(options1)?.get(options2))
            }
            13 -> {
                // The picker item must be plain digits, otherwise parseInt throws. This branch
                // sets mScore, which modifyData uses for row 13, and leaves mContent unchanged.
                mScore = Integer.parseInt(options1Items.get(options1))
                map.put(mData[mPosition].parameterKey, options1Items.get(options1))
            }
            else -> {
                // Handles rows 2, 5, 9 and 10, where the picked string is both shown and sent
                // unchanged.
                mContent = options1Items.get(options1)
                map.put(mData[mPosition].parameterKey, options1Items.get(options1))
            }
        }

        userInfoExtSave(map)
    }


    // 爱好
    private fun initHobbyDialog() {
        // HobbyDialog returns its result through chooseHobby.
        hobbyDialog = HobbyDialog(context as Activity)
        if (hobbyDialog != null)
            hobbyDialog!!.setListener(this)
    }

    // 性格
    private fun initCharacterDialog() {
        characterDialog = CharacterDialog(context as Activity,"info")
        if (characterDialog != null)
            characterDialog!!.setListener(this)
    }

    /**
     * Relies on mPosition still holding 14 from the tap that opened the dialog.
     */
    override fun chooseCharacter(character: String) {
        mContent = character
        var map = HashMap<String, Any>()
        map.put(mData[mPosition].parameterKey, character)

        userInfoExtSave(map)
    }

    /**
     * Relies on mPosition still holding 15 from the tap that opened the dialog.
     */
    override fun chooseHobby(hobby: String) {
        mContent = hobby
        var map = HashMap<String, Any>()
        map.put(mData[mPosition].parameterKey, hobby)

        userInfoExtSave(map)
    }

    /**
     * Builds the lists in local variables and installs them only at the end, so readers never see
     * a half-filled list. options2[i] holds the cities of province options1[i], which keeps the
     * indices aligned for the two-level picker.
     */
    private fun initCityJsonData() {//解析数据

        val jsonBean = BasicDataHelper.getInstance().getCityData(context)

        val options1 = ArrayList<String>()
        val options2 = ArrayList<MutableList<String>>()
        for (bean in jsonBean) {
            options1.add(bean.name)
        }

        for (i in 0 until jsonBean.size) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）

            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val CityName = jsonBean[i].cityList[c].name
                CityList.add(CityName)//添加城市
            }

            options2.add(CityList)
        }
        cityoptions2Items = options2
        cityoptions1Items = options1
    }

    /**
     * Follows the same pattern as initCityJsonData: options2[i] lists the occupations of industry
     * options1[i].
     */
    private fun initOcupationJsonData() {//解析数据

        val jsonBean = BasicDataHelper.getInstance().getOcupationData(context)

        val options1 = ArrayList<String>()
        val options2 = ArrayList<MutableList<String>>()
        for (bean in jsonBean) {
            options1.add(bean.name)
        }

        for (i in 0 until jsonBean.size) {//遍历所有行业
            val CityList = ArrayList<String>()//该行业的职业列表（第二级）
            for (c in jsonBean[i].list) {
                val CityName = c.name
                CityList.add(CityName)//添加职业
            }

            options2.add(CityList)
        }
        occupationoptions2Items = options2
        occupationoptions1Items = options1
    }


    /**
     * Returns -1 when the content is not in the list; callers then fall back to a per-row default
     * index.
     */
    fun getPickerPosition(pickerList: MutableList<String>, itemContent: String): Int {
        return pickerList.indexOf(itemContent)
    }

    /**
     * 接收地址、车信息等变化，存入请求
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any code other than RESULT_OK, such as a cancel, are ignored.
        if (Activity.RESULT_OK == resultCode) {

            if (HOUSECODE == requestCode) {

                // The !! throws if the house activity returns without a houseAddress extra.
                val housePlace = data?.getStringExtra("houseAddress")!!
                // Defaults to -1 when the extra is missing. Both -1 and 0 are later shown as
                // "未购房".
                val houseNumber = data!!.getIntExtra("houseNumber", -1)
                // 更新房产数据
                this.houseAddress = housePlace
                this.houseNumber = houseNumber

                val map = HashMap<String, Any>()
                map.put("houseAmount", this.houseNumber)
                // The address is sent only when at least one house is reported.
                if (this.houseNumber > 0)
                    map.put("houseAddressPrimary", this.houseAddress)

                userInfoExtSave(map)
            } else if (CARCODE == requestCode) {

                val carInfo = data?.getStringExtra("carInfo")!!
                val buyCarYear = data?.getStringExtra("buyCarYear")!!
                // 更新车信息
                this.buyCarYear = buyCarYear

                val map = HashMap<String, Any>()
                // An empty purchase year means no car, and then only carOwn=false is sent.
                if (EmptyUtils.isEmpty(this.buyCarYear)) { // 无车
                    map.put("carOwn", false)
                } else { // 有车
                    map.put("carOwn", true)
                    map.put("carBuyYear", this.buyCarYear)
                }

                userInfoExtSave(map)
            }
        }
    }

    /**
     * 房产情况
     */
    fun getHouseSituation(houseNumber: Int, houseAddress: String?): String {
        // Overwrites the stored house fields, so later calls to modifyData reuse these values. An
        // empty address keeps the previously stored one.
        this.houseNumber = houseNumber
        if(EmptyUtils.isNotEmpty(houseAddress))
            this.houseAddress = houseAddress!!

        var houseSituation = ""
        // Two or more houses with address A give "多套 A", exactly one gives "1套 A", and zero or -1
        // gives "未购房".
        if (houseNumber > 1)
            houseSituation =  "多套 " +  houseAddress
        else if (houseNumber > 0)
            houseSituation =  "1套 " + houseAddress
        else
            houseSituation = "未购房"

        return houseSituation
    }

    /**
     * 车情况
     */
    fun getCarSituation(haveCar: Boolean, year: String?): String {
        // The year is stored only when non-empty, so an empty year keeps the previously stored
        // one.
        if (EmptyUtils.isNotEmpty(year))
            this.buyCarYear = year!!
        var carSituation = ""
        // Ownership decides the text: true with year Y gives "已于Y购车", and false gives "无车"
        // whatever the year.
        if (haveCar)
            carSituation =  "已于" + year + "购车"
        else
            carSituation = "无车"

        return carSituation
    }

}
