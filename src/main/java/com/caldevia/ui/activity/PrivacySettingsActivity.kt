/*
 * Shows two privacy check boxes, filled in from a UserInfo passed in the launching intent under
 * "data", and sends both current states to the presenter whenever either box changes. Both
 * listeners read the other box, so every call carries the full pair of settings.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import android.widget.CheckBox
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.bean.UserInfo
import com.caldevia.ui.contract.presenter.PrivacySettingsPre

class PrivacySettingsActivity : BaseActivity<PrivacySettingsPre>() {
    override fun newP(): BasePresent<*> {
        return PrivacySettingsPre()
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.tv_title?.text = "隐私设置"
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_privacy_settings
    }

    private var mInfo: UserInfo? = null
    override fun init(savedInstanceState: Bundle?) {
        // The cast yields null when the extra is absent, and the boxes then keep whatever state
        // the layout gives them.
        mInfo = intent.getSerializableExtra("data") as UserInfo?
        if(mInfo != null) {
            // A box is checked only when its flag equals 1; any other value, or a null flag,
            // leaves it unchecked.
            findViewById<CheckBox>(R.id.cbRecommendSwitch).isChecked = 1 == mInfo?.recommendFlg
            findViewById<CheckBox>(R.id.cbDynamicSwitch).isChecked = 1 == mInfo?.meLoveShowMomentsFlg
        }

        // The listeners are attached after the initial isChecked assignments, so seeding the boxes
        // does not send a setPrivacy call.
        findViewById<CheckBox>(R.id.cbRecommendSwitch).setOnCheckedChangeListener { _, isChecked ->
            p.setPrivacy(isChecked, findViewById<CheckBox>(R.id.cbDynamicSwitch).isChecked)}

        findViewById<CheckBox>(R.id.cbDynamicSwitch).setOnCheckedChangeListener { _, isChecked ->
            p.setPrivacy(findViewById<CheckBox>(R.id.cbRecommendSwitch).isChecked, isChecked)}
    }
}
