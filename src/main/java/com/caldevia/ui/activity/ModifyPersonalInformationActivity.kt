/*
 * Shows the user's profile as an avatar plus a four-row list and sends edits to other screens.
 * init wires the avatar tap to UploadHeadActivity and gives the recycler an adapter over the mData
 * list. onResume asks the presenter for user info each time the screen becomes visible.
 * showUserInfo rebuilds the rows in place from a UserInfo and tells the adapter to redraw.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.ModifyPersonalInformationItemBean
import com.caldevia.bean.UserInfo
import com.caldevia.ui.contract.presenter.ModifyPersonalInformationPre
import com.caldevia.ui.item.ModifyPersonalInformationDetailsItem
import com.caldevia.util.ImgLoadUtil
import kotlinx.android.synthetic.main.activity_modify_personal_information.*

/**
 *  修改个人信息
 */
class ModifyPersonalInformationActivity : BaseActivity<ModifyPersonalInformationPre>() {

    override fun newP() = ModifyPersonalInformationPre(this)

    override fun layoutViewId() = R.layout.activity_modify_personal_information
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.tv_title?.text = "修改个人信息"
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun init(savedInstanceState: Bundle?) {
        ivHead.setOnClickListener({
            startAct(UploadHeadActivity::class.java, null)
        })


        recyclerView.layoutManager = LinearLayoutManager(this@ModifyPersonalInformationActivity)

        // The adapter is handed mData itself; showUserInfo only clears and refills that list and
        // never reassigns it.
        adapter = object : BaseRecyclerAdapter<ModifyPersonalInformationItemBean>(this@ModifyPersonalInformationActivity,
                mData) {
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return ModifyPersonalInformationDetailsItem()
            }
        }
        recyclerView.addItemDecoration(RecycleViewDivider(this@ModifyPersonalInformationActivity,
                0, R.drawable.item_divider))
        recyclerView.adapter = adapter



        adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Rows without an arrow ignore taps. Positions 0 and 1 depend on the row order
                // built in showUserInfo: nickname first, then about-me.
                if (mData[position].isShowArrow){
                    when(position){
                        // Passes the nickname row's current text, which is the nickname or "" when
                        // it is empty.
                        0 -> startActivity(Intent(this@ModifyPersonalInformationActivity, NickNameSetActivity::class.java).putExtra("nickName", mData[0].itemInfo))
                        1 -> startAct(AboutMeActivity::class.java, null)
                    }
                }
            }

        })
    }

    private var adapter: BaseRecyclerAdapter<ModifyPersonalInformationItemBean>? = null
    private var mData: ArrayList<ModifyPersonalInformationItemBean> = arrayListOf()

    /*
    * 刷新数据，获取信息
    *
    * */
    override fun onResume() {
        super.onResume()
        // Fetching here rather than in init means returning from the nickname, about-me or avatar
        // screens requests fresh data.
        getP().getInfo()
    }

    /*
           * 展示更新user信息
           * */
    public fun showUserInfo(info: UserInfo?) {
        // A null result leaves the previous avatar and rows on screen.
        if (info == null) return
        ImgLoadUtil.displayCircle(ivHead, info.avatarUrl)
        if (mData != null)
            mData?.clear()
        // Rows are always added in this order: nickname, about me, phone, identity. The click
        // handler relies on indexes 0 and 1.
        mData.add(ModifyPersonalInformationItemBean("昵称").setItemInfo(if (EmptyUtils.isNotEmpty(info.nickName))info.nickName else "")
                .setShowArrow(true))
        // A filled-in about-me shows blank text in the row; only an empty one shows the "待完善"
        // placeholder.
        if (EmptyUtils.isNotEmpty(info.aboutMe)) {
            mData.add(ModifyPersonalInformationItemBean("关于我").setItemInfo("")
                    .setShowArrow(true))
        } else {
            mData.add(ModifyPersonalInformationItemBean("关于我").setItemInfo("待完善")
                    .setShowArrow(true))
        }
        // The phone row shows Utils.getEncryptedPhone's result and has no arrow, so taps on it are
        // ignored.
        mData.add(ModifyPersonalInformationItemBean("注册手机号").setItemInfo(Utils.getEncryptedPhone(info.mobile))
                .setShowArrow(false))
        // A verified user sees "已认证：" plus the masked name and gets no arrow. An unverified user
        // sees "未认证" with an arrow.
        if (info.realName) {
            mData.add(ModifyPersonalInformationItemBean("身份认证").setItemInfo("已认证：" + Utils.getEncryptedName(info.userName))
                    .setShowArrow(false))
        } else {
            mData.add(ModifyPersonalInformationItemBean("身份认证").setItemInfo("未认证")
                    .setShowArrow(true))
        }

        // The adapter is null only if this runs before init has set it.
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }


}
