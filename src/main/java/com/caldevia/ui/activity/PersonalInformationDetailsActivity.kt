/*
 * Shows the current user's profile screen: an avatar header, a presenter-filled list of
 * PersonalInformationItemBean rows, and a list of editable rows built here from a PersonalInfo.
 * init attaches both RecyclerViews to adapters that hold mData and mInfoData, then asks the
 * presenter for the info. showUserInfo and setAdapterData refill those lists in place and notify
 * the adapters. Tapping the avatar, nickname or about-me row opens an editor with
 * startActivityForResult, seeded from the cached mHeadUrl, mNickName and aboutMeContent. A
 * RESULT_OK from any of these editors reloads the info, and every other result is passed to the
 * presenter.
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.ViewGroup
import android.widget.ImageView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.ModifyPersonalInformationItemBean
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.PersonalInformationItemBean
import com.caldevia.ui.contract.presenter.PersonalInformationDetailsPre
import com.caldevia.ui.item.ModifyPersonalInformationDetailsItem
import com.caldevia.ui.item.PersonalInformationDetailsItem
import com.caldevia.util.ImgLoadUtil

import kotlinx.android.synthetic.main.activity_personal_information_details.*

/**
 * 个人信息详情
 */
class PersonalInformationDetailsActivity : BaseActivity<PersonalInformationDetailsPre>() {


    // The adapter keeps this same list instance, so mData must be changed in place with clear and
    // addAll, never reassigned.
    private var adapter: BaseRecyclerAdapter<PersonalInformationItemBean>? = null
    private var infoAdapter: BaseRecyclerAdapter<ModifyPersonalInformationItemBean>? = null
    private var mTitleLayout: BaseTitleLayout? = null
    // These three request codes only identify which editor returned in onActivityResult, so they
    // must stay distinct from one another.
    private val NICKREQUESTCODE = 0x111
    private val ABOUTMEREQUESTCODE = 0x222
    private val HEADIMAGEMEREQUESTCODE = 0x333
    private var mData: ArrayList<PersonalInformationItemBean> = ArrayList()
    private var mInfoData: ArrayList<ModifyPersonalInformationItemBean> = ArrayList()
    // These caches are filled by showUserInfo and handed to the editors as starting values, so an
    // editor opened before any info has arrived gets an empty string.
    private var aboutMeContent: String? = ""
    private var mNickName: String? = ""
    private var mHeadUrl: String? = ""

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        // The reference is kept so that showUserInfo can set the title text later.
        mTitleLayout = titleLayout
        mTitleLayout?.let {
            it.setTitleRightText(
                "个人主页"
            )
        }

        mTitleLayout?.let { it.tv_title_right?.setTextColor(ContextCompat.getColor(this, R.color.color_text_666666)) }

        mTitleLayout?.let {
            // Opens the introduction page for the user id stored in SPF, passed under the "data"
            // key.
            it.tv_title_right?.setOnClickListener {
                val intent = Intent(this, PersonalIntroductionActivity::class.java)
                intent.putExtra("data", SPF.getKeyUserId())
                startActivity(intent)
            }
        }

        titleLayout?.setBottomLineVisible()
        return true
    }

    public override fun newP(): BasePresent<*> {
        return PersonalInformationDetailsPre(this)
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_personal_information_details
    }

    override fun init(savedInstanceState: Bundle?) {
        // Passes the current avatar URL to the upload screen, and its result is matched in
        // onActivityResult by HEADIMAGEMEREQUESTCODE.
        rlHead.setOnClickListener {
            val intent = Intent(this, UploadHeadActivity::class.java)
            intent.putExtra("headUrl", mHeadUrl)
            startActivityForResult(intent, HEADIMAGEMEREQUESTCODE)

        }
        //个人详细内容匹配
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A single item type serves every row, so viewType is ignored.
        adapter = object : BaseRecyclerAdapter<PersonalInformationItemBean>(this, mData) {
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return PersonalInformationDetailsItem()
            }
        }
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false

        // Clicks on the detail list are resolved by position in the presenter, not here.
        adapter?.setOnRecyclerItemClickListener(OnRecyclerItemClickListener { _, position ->
            p.onRecycleItemClick(position)
        })


//模块化各模块内容展示不同 跳入不同的修改界面；.
        rvInfo.layoutManager = LinearLayoutManager(this)
        infoAdapter =
                object : BaseRecyclerAdapter<ModifyPersonalInformationItemBean>(this, mInfoData) {
                    override fun setItem(viewType: Int): ViewHolderItem<*> {
                        return ModifyPersonalInformationDetailsItem()
                    }
                }
        rvInfo.adapter = infoAdapter
        rvInfo.isNestedScrollingEnabled = false
        rvInfo.addItemDecoration(
            RecycleViewDivider(
                this, 0, R.drawable.item_divider_height
            )
        )


        // Positions follow the fixed order in which showUserInfo adds rows: 0 nickname, 1 about
        // me, 2 phone, 3 identity. Only rows with an arrow react, and only positions 0 and 1 open
        // an editor.
        infoAdapter?.setOnRecyclerItemClickListener(OnRecyclerItemClickListener { view, position ->
            if (mInfoData[position].isShowArrow) {
                when (position) {
                    0 -> {
                        var intent = Intent(this, NickNameSetActivity::class.java)
                        intent.putExtra("nickName", mNickName)
                        startActivityForResult(intent, NICKREQUESTCODE)
                    }
                    1 -> {
                        var intent = Intent(this, AboutMeActivity::class.java)
                        intent.putExtra("aboutMe", aboutMeContent)
                        startActivityForResult(intent, ABOUTMEREQUESTCODE)
                    }
                    else -> {
                    }
                }
            }
        })

        // Runs last so both adapters already exist when data arrives, and their
        // notifyDataSetChanged calls take effect.
        p.getPersonalInfo(true, true)
    }

    override fun onResume() {
        super.onResume()
        p.onPreResume()
    }

    // Exposes the root ConstraintLayout to callers that need a parent view.
    fun getRootView(): ViewGroup {
        return findViewById<ConstraintLayout>(R.id.clRoot)
    }

    fun showUserInfo(info: PersonalInfo?) {
        // The title shows the nickname, or the stored phone number when the nickname is empty, but
        // only once both the title layout and userInfo exist.
        if (this.mTitleLayout != null && info?.userInfo != null) {
            if (EmptyUtils.isNotEmpty(info.userInfo.nickName)) {
                mTitleLayout?.tv_title?.text = info.userInfo.nickName
            } else {
                mTitleLayout?.tv_title?.text = SPF.getPhone()
            }
        }

        // When info or userInfo is null nothing below runs, so the previous rows and cached values
        // stay as they were.
        info?.userInfo?.let {
            mHeadUrl = it!!.avatarUrl
            ImgLoadUtil.displayCircle(
                findViewById<ImageView>(R.id.ivHead),
                it!!.avatarUrl
            )
            // Clearing first makes repeated calls, such as the reload after an editor returns,
            // replace the four rows instead of appending to them.
            if (mInfoData != null) {
                mInfoData!!.clear()
            }
            mNickName = it!!.nickName
            mInfoData.add(
                ModifyPersonalInformationItemBean("昵称").setItemInfo(if (EmptyUtils.isNotEmpty(it!!.nickName)) it!!.nickName else "")
                    .setShowArrow(true)
            )
            // When about-me text is missing, the row shows a placeholder and aboutMeContent is
            // reset to an empty string, so the placeholder is never passed to the editor.
            if (info.userInfoExt != null && EmptyUtils.isNotEmpty(info.userInfoExt.aboutMe)) {
                aboutMeContent = info.userInfoExt.aboutMe
                mInfoData.add(
                    ModifyPersonalInformationItemBean("关于我").setItemInfo(info.userInfoExt.aboutMe)
                        .setShowArrow(true)
                )
            } else {
                aboutMeContent = ""
                mInfoData.add(
                    ModifyPersonalInformationItemBean("关于我").setItemInfo("待完善").setShowArrow(true)
                )
            }
            // The phone row shows a masked number and has no arrow, so the click handler ignores
            // it.
            mInfoData.add(
                ModifyPersonalInformationItemBean("注册手机号").setItemInfo(
                    Utils.getEncryptedPhone(
                        it!!.mobile
                    )
                ).setShowArrow(
                    false
                )
            )

            // Verified users get a masked name and no arrow; otherwise the row reads as unverified
            // and shows an arrow.
            if (it!!.realName) {
                mInfoData.add(
                    ModifyPersonalInformationItemBean("身份认证").setItemInfo("已认证：${Utils.getEncryptedName(it.userName)}")
                        .setShowArrow(false)
                )
            } else {
                mInfoData.add(
                    ModifyPersonalInformationItemBean("身份认证").setItemInfo("未认证")
                        .setShowArrow(true)
                )
            }

            // One notify after all four rows are added, giving rows 0 to 3 in the order the click
            // handler expects.
            infoAdapter?.let {
                it.notifyDataSetChanged()
            }
        }


    }

    // Replaces the rows in place because the adapter holds a reference to mData.
    fun setAdapterData(list: List<PersonalInformationItemBean>) {
        if (mData != null) {
            mData.clear()
        }
        mData.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any of the three editors returning RESULT_OK triggers a reload with different flags from
        // the first load. A cancelled result from them falls to the final branch along with all
        // other request codes.
        if (NICKREQUESTCODE == requestCode && Activity.RESULT_OK == resultCode) {
            p.getPersonalInfo(true, false)
        } else if (ABOUTMEREQUESTCODE == requestCode && Activity.RESULT_OK == resultCode) {
            p.getPersonalInfo(true, false)
        } else if (HEADIMAGEMEREQUESTCODE == requestCode && Activity.RESULT_OK == resultCode) {
            p.getPersonalInfo(true, false)
        } else {
            p.onActivityResult(requestCode, resultCode, data)
        }
    }


}
