/*
 * Base screen for rating forms. A list of PersonalInformationBean rows each carries a rating bar,
 * and a Next button is enabled only when every row has a nonzero score. Subclasses fill mData, set
 * texts through the protected helpers and override the empty hooks nextIntent and
 * showPersonalInfo. The AppManager helpers let subclasses add, remove or close activities through
 * one shared manager.
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.utils.AppManager
import com.caldevia.baseutils.utils.StatusSetUtil
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.PersonalInformationBean
import com.caldevia.ui.contract.presenter.EssentialInformationPre
import com.caldevia.ui.item.PersonalInformationItem
import com.caldevia.ui.listener.OnRatingBarChangeListener

import kotlinx.android.synthetic.main.activity_essential_information.*

open class BaseInformationActivity : BaseActivity<EssentialInformationPre>() {

    // Returns false, so no base title bar is added. This layout's toolbar, ivleft back arrow and
    // tvTitle serve instead.
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean = false

    override fun layoutViewId(): Int {
        return R.layout.activity_essential_information
    }

    protected fun getParentView(): ViewGroup {
        return rootView
    }

    protected fun setTitle(title: String) {
        tvTitle.text = title
    }

    protected fun setTopTips(tips: String) {
        tvTopTips.text = tips
    }

    protected fun getTvNext(): TextView {
        return tvNext
    }

    protected fun getBackView(): ImageView {
        return ivleft
    }

    // Rows shown by the adapter. The rating callback indexes this list by adapter position.
    protected var mData: ArrayList<PersonalInformationBean> = ArrayList()
    protected var adapter: BaseRecyclerAdapter<PersonalInformationBean>? = null

    override fun init(savedInstanceState: Bundle?) {
        StatusSetUtil.setStatusBarColor(this, R.color.color_FFFBFB)
        toolbar.setBackgroundColor(getResourceColor(R.color.color_FFFBFB))
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Every view type gets a PersonalInformationItem whose rating callback writes back into
        // mData.
        adapter = object : BaseRecyclerAdapter<PersonalInformationBean>(this, mData) {
            override fun setItem(viewType: Int): ViewHolderItem<PersonalInformationBean> {
                return PersonalInformationItem(object : OnRatingBarChangeListener {
                    override fun onRatingChanged(rating: Float, position: Int) {
                        // Ratings are stored as scores doubled
                        mData[position].score = (rating * 2).toInt()
                        // A rating of 3.5 gives score 7 and marks the row filled. A rating of 0 or
                        // 0.4 gives 0 and leaves it unfilled.
                        mData[position].fillInEnable = (rating * 2).toInt() != 0
                        // The list is refreshed first and the Next state recomputed after, so each
                        // rating change updates the button.
                        adapter?.notifyDataSetChanged()
                        checkNextButtonStatue()
                    }
                })
            }
        }
        recyclerView.addItemDecoration(RecycleViewDivider(this, 0, R.drawable.item_divider_margeinleft30_marginright30))
        recyclerView.adapter = adapter
        ivleft.setOnClickListener(this)
        // Starts disabled, but its look changes only when checkNextButtonStatue runs.
        tvNext.isEnabled = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivleft -> finish()
        }
    }

    override fun newP(): BasePresent<*> = EssentialInformationPre(this)

    // Empty hook for subclasses.
    open fun nextIntent() {

    }

    // Sets the enabled flag and the matching background and text colour together, so the look and
    // the state agree.
    protected fun checkNextButtonStatue() {
        if (checkData()) {
            tvNext.isEnabled = true
            tvNext.setBackgroundResource(R.drawable.bg_color_ff4b1c_radius23)
            tvNext.setTextColor(getResourceColor(R.color.colorWhite))
        } else {
            tvNext.isEnabled = false
            tvNext.setBackgroundResource(R.drawable.bg_color_f4f5f7_radius23)
            tvNext.setTextColor(getResourceColor(R.color.color_C5C5C5))
        }
    }

    // True only if no row is unfilled. An empty mData therefore returns true.
    private fun checkData(): Boolean {
        for (item in mData) {
            if (!item.fillInEnable) return false
        }
        return true
    }

    // Empty hook for subclasses that receive a PersonalInfo.
    open fun showPersonalInfo(personalInfo: PersonalInfo) {

    }

    protected fun addActivity(activity: Activity) {
        AppManager.getAppManager().addActivity(activity)
    }

    // Accepts null and passes it to AppManager as is.
    protected fun removeActivity(activity: Activity?) {
        AppManager.getAppManager().removeActivity(activity)
    }

    // Delegates to AppManager to finish the activities it tracks.
    protected fun finishAllActivity() {
        AppManager.getAppManager().finishAllActivity()
    }
}
