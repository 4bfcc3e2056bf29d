/*
 * Shows and edits three profile rows (appearance score, character, hobby) in the inherited list,
 * then submits them. init reads the "data" extra to choose a mode: null or any value other than
 * "detail" adds editable default rows and a Next button, while "detail" shows the page read-only
 * with no Next button. The character and hobby dialogs, and the picker, write into fixed row
 * positions of mData and refresh the adapter. The confirm dialog's onDetermine copies rows 0 to 2
 * into a map and saves it through p.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.PersonalInformationBean
import com.caldevia.ui.dialog.CharacterDialog
import com.caldevia.ui.dialog.HobbyDialog
import com.caldevia.ui.listener.OnCharacterChooseListener
import com.caldevia.ui.listener.OnHobbyChooseListener
import com.caldevia.util.PickerViewHelper

/**
 * The class registers itself as the listener for the picker and for both choice dialogs, so their
 * selections return to the overrides below.
 */
class InformationLevelAppearanceActivity : BaseInformationActivity(), OnOptionsSelectChangeListener,
    OnHobbyChooseListener, OnCharacterChooseListener {
    /*性格选择弹框*/
    var characterDialog: CharacterDialog? = null

    /*爱好选择弹框*/
    var dialog: HobbyDialog? = null

    /*当前点击的条目位置*/
    var mPosition: Int = 0

    /*弹窗*/
    var systemDialog: SystemIOSDialog? = null

    /*页面类型（空、详情）*/
    var type: String? = ""


    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        addActivity(this)

        // A null extra and any value other than "detail" take the same editable path; only
        // "detail" blocks row clicks and skips the default rows.
        type = intent.getStringExtra("data")

        getTvNext().text = "完成"

        initHobbyDialog()
        initCharacterDialog()
        initDialog()

        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }

        // Position 0, the score row, opens nothing here; position 1 opens the character dialog and
        // position 2 the hobby dialog.
        this.adapter?.setOnRecyclerItemClickListener { view, position ->
            if (type == null){
                mPosition = position
                when (mPosition) {
                    1 -> characterDialog?.show()
                    2 -> dialog?.show()
                    else -> {
                    }
                }
            }else{
                if (type == "detail"){

                }else{
                    mPosition = position
                    when (mPosition) {
                        1 -> characterDialog?.show()
                        2 -> dialog?.show()
                        else -> {
                        }
                    }
                }

            }



        }
        // Passing this as the last argument makes the picker report its selected indexes to
        // onOptionsSelectChanged.
        PickerViewHelper.getInstance().initPicker(this, getParentView(), true, true, this)

        // Next only asks for confirmation; the save happens in the dialog's onDetermine.
        this.getTvNext().setOnClickListener {
            this.systemDialog?.show()
        }
        if (type == null) {

            getBackView().setImageResource(R.mipmap.icon_back)

            setTitle("颜值pk")

            setTopTips("外貌、内涵是另一半的首要择偶标准")

            getTvNext().visibility = View.VISIBLE

            // The order is fixed: index 0 is score, 1 character, 2 hobby, and every write and the
            // submit map read these indexes.
            mData!!.add(PersonalInformationBean("外貌自评", "你给自己打几分？", true))

            mData!!.add(PersonalInformationBean("性格自评", "选择性格类型", false))
            mData!!.add(PersonalInformationBean("爱        好", "选择你的爱好", false))

            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            }
        }else{
            // In detail mode no rows are added here, so the list stays empty unless
            // showPersonalInfo fills it.
            if (type == "detail"){
                getBackView().setImageResource(R.mipmap.icon_back_close)

                setTitle("才貌信息")

                setTopTips("外貌、内涵是很多用户的重要择偶标准")

                getTvNext().visibility = View.GONE


            }else{
                getBackView().setImageResource(R.mipmap.icon_back)

                setTitle("颜值pk")

                setTopTips("外貌、内涵是另一半的首要择偶标准")

                getTvNext().visibility = View.VISIBLE

                mData!!.add(PersonalInformationBean("外貌自评", "你给自己打几分？", true))

                mData!!.add(PersonalInformationBean("性格自评", "选择性格类型", false))
                mData!!.add(PersonalInformationBean("爱        好", "选择你的爱好", false))

                if (adapter != null) {
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        // Throws if p is null; it must be set up by the time init runs.
        p!!.getPersonalInfo()
    }

    /**
     * Returns -1 when itemContent is not in the list.
     */
    fun getPickerPosition(pickerList: List<String>, itemContent: String): Int {
        return pickerList.indexOf(itemContent)
    }

    override fun showPersonalInfo(personalInfo: PersonalInfo) {
        if (personalInfo.userInfoExt != null) {
            val infoExt = personalInfo.userInfoExt!!
            // Stored data replaces the rows only when both nature and hobbyJson are non-empty; if
            // either is empty, the existing rows stay unchanged.
            if (mData != null && EmptyUtils.isNotEmpty(infoExt.nature) && EmptyUtils.isNotEmpty(infoExt.hobbyJson)) {
                mData!!.clear()

                // The hint text is empty because the row shows the stored appearanceScore instead.
                mData!!.add(
                    PersonalInformationBean("外貌自评", "", true)
                        .setfillInEnable(true)
                        .setScore(infoExt.appearanceScore)
                        .setIndicator(true)
                )

                mData!!.add(
                    PersonalInformationBean("性格自评", infoExt.nature!!, false)
                        .setfillInEnable(true)
                )

                mData!!.add(
                    PersonalInformationBean("爱好", infoExt.hobbyJson!!, false)
                        .setfillInEnable(true)
                )

                if (adapter != null) {
                    adapter?.notifyDataSetChanged()
                }

                checkNextButtonStatue()
            }

        }
    }

    /**
     * Labels for the picker's first column; onOptionsSelectChanged reads the label at the selected
     * index.
     */
    var options1Items: MutableList<String> = ArrayList()

    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        if (mData != null) {
            // A picker choice lands in the character row, the same row that chooseCharacter
            // writes.
            mData!!.get(1)!!.content = options1Items[options1]
            mData!!.get(1)!!.fillInEnable = true
        }
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
        checkNextButtonStatue()
    }

    override fun chooseHobby(hobby: String) {
        if (mData != null) {
            // Each chooser marks its row as filled in before checkNextButtonStatue, so the button
            // state can follow the new content.
            mData!!.get(2)!!.content = hobby
            mData!!.get(2)!!.fillInEnable = true
        }
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
        checkNextButtonStatue()
    }

    override fun chooseCharacter(character: String) {
        if (mData != null) {
            mData!!.get(1)!!.content = character
            mData!!.get(1)!!.fillInEnable = true
        }
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
        checkNextButtonStatue()
    }

    private fun initHobbyDialog() {
        dialog = HobbyDialog(this)
        dialog?.setListener(this)
    }

    private fun initCharacterDialog() {
        characterDialog = CharacterDialog(this, "info")
        characterDialog?.setListener(this)
    }

    fun initDialog() {
        systemDialog = SystemIOSDialog(this)
        systemDialog?.setTitle("确定提交")
        systemDialog?.setContent("本人承诺：本人所填写信息真实有效，因造假产生的损失以及法律后果，由本人承担。")
        systemDialog?.setCancel("取消")
        systemDialog?.setDetermine("确认提交")
        systemDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {


            // Uses the same keys that showPersonalInfo reads from userInfoExt, so saved values
            // load back into the same rows; it needs mData to hold at least three rows.
            override fun onDetermine(obj: Any?) {
                val map = HashMap<String, Any>()
                map["appearanceScore"] = mData!!.get(0)!!.score
                map["nature"] = mData!!.get(1)!!.content
                map["hobbyJson"] = mData!!.get(2)!!.content
                p!!.userInfoExtSave(map)
            }
        })
    }

    /**
     * finishAllActivity closes the activities registered through addActivity, so the profile steps
     * do not stay on the back stack behind the next page.
     */
    override fun nextIntent() {
        startAct(CourtshipRequirementActivity::class.java, null)
        finishAllActivity()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with addActivity in init, so a destroyed page does not stay in the registered set.
        removeActivity(this)
    }
}
