/*
 * Takes a phone number, keeps the clear icon, the input typeface and the get_code button in step
 * with the text, and passes the get_code tap to the LoginPre presenter. init wires the click
 * listeners and a TextWatcher on input_phone. That watcher is the only code that re-enables
 * get_code, so the button's state follows the latest text. The activity registers itself with
 * AppManager in init and removes itself in onDestroy, so it stays listed for its lifetime.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.utils.AppManager
import com.caldevia.ui.contract.presenter.LoginPre

class LoginActivity : BaseActivity<LoginPre>() {
    /**
     * Exact length a phone number must have before get_code is enabled: 11 characters enable the
     * button, while 10 or 12 do not.
     */
    private val PHONENUMBERLENGTH = 11

    override fun layoutViewId(): Int {
        return R.layout.activity_login
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        return true
    }

    override fun newP(): BasePresent<*> {
        return LoginPre()
    }

    override fun init(savedInstanceState: Bundle?) {
        AppManager.getAppManager().addActivity(this)
        // Starts disabled because the watcher fires only on a change, so an untouched empty field
        // would otherwise leave the button usable.
        findViewById<TextView>(R.id.get_code).isEnabled = false
        findViewById<TextView>(R.id.get_code).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear_input).setOnClickListener(this)
        findViewById<TextView>(R.id.tvClase).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPrivacy).setOnClickListener(this)
        /**
         * 监听输入内容改变的方法
         * **/
        findViewById<EditText>(R.id.input_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs after each edit, including the setText("") from the clear icon, so clearing
            // also hides the icon and disables get_code. Enabling the button compares the
            // untrimmed length with PHONENUMBERLENGTH, while the icon and typeface decision uses
            // the trimmed text.
            override fun afterTextChanged(s: Editable?) {
                var phoneNumberString = s.toString()
                // Blank or whitespace-only text, e.g. "   ", hides the clear icon and keeps the
                // normal typeface; any other text shows the icon and bolds the input.
                if (TextUtils.isEmpty(phoneNumberString.trim())) {
                    findViewById<ImageView>(R.id.iv_clear_input).visibility = View.GONE
                    findViewById<EditText>(R.id.input_phone).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    findViewById<ImageView>(R.id.iv_clear_input).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.input_phone).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                //当手机号达到比较合理的地步的时候 可以调用发送验证码
                findViewById<TextView>(R.id.get_code).setEnabled(PHONENUMBERLENGTH == s.toString().length)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditText>(R.id.input_phone).requestFocus()
    }

    /**
     * Reads the field again on each call and drops leading and trailing whitespace.
     */
    fun getInputPhone(): String {
        var phone = findViewById<EditText>(R.id.input_phone).text.toString()
        return phone.trim()
    }

    override fun onClick(v: View?) {
        // Base handling runs before the ids below are matched.
        super.onClick(v)
        when (v?.id) {
            R.id.get_code -> {
                // A disabled view does not deliver clicks, so this branch is reached only while
                // the watcher has enabled get_code, i.e. with an 11-character entry.
                p.intentLoginVerification()
            }
            R.id.iv_clear_input -> {
                findViewById<EditText>(R.id.input_phone).setText("")
            }
            R.id.tvClase -> {
                // Both policy links open WebViewActivity with the page address passed in the "url"
                // extra.
                var intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "http://www.app.example/appH5/userPolicy.html")
                startActivity(intent)
            }
            R.id.tvPrivacy -> {
                var intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "http://www.app.example/appH5/privacyPolicy.html")
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().removeActivity(this)
    }
}
