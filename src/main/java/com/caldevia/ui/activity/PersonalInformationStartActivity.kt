/*
 * Shows a short intro with a tip text before the required-information form. Tapping start opens
 * InformationEssentialActivity and finishes this screen, so pressing back does not return here.
 */
package com.caldevia.ui.activity

import android.os.Bundle

import com.jakewharton.rxbinding2.view.RxView
import com.caldevia.R
import com.caldevia.baseutils.base.BsActivity

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_personal_information_start.*

//必要信息启动页
class PersonalInformationStartActivity : BsActivity() {

    override fun layoutViewId(): Int {
        return R.layout.activity_personal_information_start
    }

    override fun init(savedInstanceState: Bundle?) {
        tvTopTips.text = "关乎终生大事，请耐心提供真实信息；\n坦诚待人，方能找到如意伴侣。"
        // throttleFirst lets only the first tap within 500 ms through, so a double tap starts the
        // next screen once. bindToLifecycle ties the subscription to this activity.
        RxView.clicks(tvStart).throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                startAct(InformationEssentialActivity::class.java, null)
                finish()
            })
    }


}
