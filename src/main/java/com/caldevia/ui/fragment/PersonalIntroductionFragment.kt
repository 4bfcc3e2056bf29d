/*
 * Builds the introduction tab for the user whose id comes from the hosting
 * PersonalIntroductionActivity. init binds an IntroductionInfoAdapter over mData to the
 * RecyclerView and asks the presenter for that user's home info. showPersonalInfo then appends
 * rows in a fixed order: appearance stars, wealth, personality and hobby labels, partner
 * conditions when present, and a trailing blank row. It then notifies the adapter. Nothing is
 * added when userInfoExt is null.
 */
package com.caldevia.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.bean.IntroductionInfoBean
import com.caldevia.bean.PersonalDetailInfo
import com.caldevia.ui.activity.PersonalIntroductionActivity
import com.caldevia.ui.contract.presenter.PersonalIntroductionFragmentPre
import com.caldevia.ui.item.IntroductionInfoAdapter

import java.util.ArrayList

/*
* 个人首页介绍
* */
class PersonalIntroductionFragment : BaseFragment<PersonalIntroductionFragmentPre>(), OnRecyclerItemClickListener {

    /**
     * Handed to the adapter in init. Each showPersonalInfo call appends to it, and nothing here
     * clears it.
     */
    private val mData = ArrayList<IntroductionInfoBean>()
    private var adapter: IntroductionInfoAdapter? =null
    private var mTargetUserId = 0

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Requires a PersonalIntroductionActivity host, otherwise this cast throws
        // ClassCastException.
        mTargetUserId = (activity as PersonalIntroductionActivity).userId
    }

    override fun newP(): BasePresent<*> = PersonalIntroductionFragmentPre(context!!)

    override fun layoutViewId(): Int = R.layout.fg_personal_introduction

    override fun init(savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(R.id.rvInfo).layoutManager = LinearLayoutManager(context)
        adapter = IntroductionInfoAdapter(getAct(), mData, this)
        view!!.findViewById<RecyclerView>(R.id.rvInfo).adapter = adapter
        // Issued after the adapter is attached, so rows appended by showPersonalInfo have an
        // adapter to notify.
        getP().getPersonalHomeInfo(mTargetUserId)
    }

    override fun onItemClick(view: View?, position: Int) {
    }

    /*
        * 个人资料信息
        * */
    fun showPersonalInfo(info: PersonalDetailInfo) {
        // Without userInfoExt the whole section is skipped, including the partner conditions, even
        // if spouseCondition is set.
        if (info.userInfoExt != null) {
            //颜值自评
            mData.add(IntroductionInfoBean("颜值自评", IntroductionInfoAdapter.VIEW_TYPE_STARS, info.userInfoExt.appearanceScore))
            //财富状态：房车列表的展示
            mData.add(IntroductionInfoBean("财富状态", IntroductionInfoAdapter.VIEW_TYPE_WEALTH_STATUS, info.userInfoExt.carOwn, info.userInfoExt.houseAmount > 0, info.userInfoExt.monthIncome))
            //个人描述标签
            mData.add(IntroductionInfoBean("性格/爱好", IntroductionInfoAdapter.VIEW_TYPE_LABELS, info.userInfoExt.aboutMe, info.userInfoExt.nature).setHobbyContent(info.userInfoExt.hobbyJson))
            //择偶条件展示
            if (null != info.spouseCondition) {
                // Built with no label content of its own and filled only from
                // spouseCondition.allCareStr.
                mData.add(IntroductionInfoBean("择偶条件", IntroductionInfoAdapter.VIEW_TYPE_LABELS).setAllCareStrContent(info.spouseCondition.allCareStr))
            }
            //空白栏目
            mData.add(IntroductionInfoBean("", IntroductionInfoAdapter.VIEW_TYPE_EMPTY))
            // adapter is null only before init runs, in which case the rows are added but not
            // announced.
            adapter?.notifyDataSetChanged()
        }
    }

}
