/*
 * Shows the "About us" screen. Two links open the privacy policy and user agreement in
 * WebViewActivity through its "url" extra. A phone link dials customer service after the
 * CALL_PHONE permission is granted. init asks AboutProductPre for the about-us data. setContent
 * and setPhone fill the text and the dialable number.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.ui.contract.presenter.AboutProductPre
import kotlinx.android.synthetic.main.activity_about_product.*

class AboutProductActivity : BaseActivity<AboutProductPre>() {
    // Empty until setPhone runs, and callPhone ignores taps while it is empty.
    private var phone: String = ""

    override fun newP(): BasePresent<*> {
        return AboutProductPre()
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("关于我们")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_about_product
    }

    override fun init(savedInstanceState: Bundle?) {
        tvPrivacy.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "http://www.app-site.example/appH5/privacyPolicy.html")
            startActivity(intent)
        }
        tvUserAgreement.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "http://www.app-site.example/appH5/userPolicy.html")
            startActivity(intent)
        }

        tvPhone.setOnClickListener {
            callPhone()
        }
        p.getAboutUs()
    }

    // The lint check is suppressed because the CALL_PHONE permission is requested at runtime
    // through RxPermissions just before the call intent is started.
    @SuppressLint("MissingPermission")
    fun callPhone() {
        if (EmptyUtils.isNotEmpty(phone)) {
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe { aBoolean ->
                        if (aBoolean) {
                            // ACTION_CALL dials straight away without showing the dialer, which is
                            // why CALL_PHONE is needed.
                            val intent = Intent(Intent.ACTION_CALL)
                            val data = Uri.parse("tel:$phone")
                            intent.data = data
                            startActivity(intent)
                        }
                    }
        }
    }

    fun setContent(content: String) {
        tvContent.text = content
    }

    // Stores the raw number for the tel: URI and separately shows it with a customer-service-phone
    // label.
    fun setPhone(phone: String) {
        this.phone = phone
        tvPhone.text = "客服电话：" + phone
    }
}
