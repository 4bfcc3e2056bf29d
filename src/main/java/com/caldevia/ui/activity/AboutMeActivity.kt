/*
 * Lets the user write or edit a free-text "about me" entry and submit it to the presenter. init
 * reads three intent extras: "next", "isBack" and "aboutMe". It pre-fills the editor from
 * "aboutMe" and keeps the submit button enabled only while the field holds text. On commit, the
 * trimmed text goes to AboutMePre.userInfoExtSave. getNext and setResult expose the "next" flag
 * and an OK result to callers outside this class.
 */
package com.caldevia.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.ui.contract.presenter.AboutMePre
import kotlinx.android.synthetic.main.activity_about_me.*

class AboutMeActivity : BaseActivity<AboutMePre>() {
    private var hasNext: Boolean = false
    // Kept from addTitle so init can later show or hide the left close icon.
    private var titleLayout: BaseTitleLayout? = null
    // Defaults to true, so the close icon stays visible when the "isBack" extra is absent.
    private var isBack = true
    // Null when the "aboutMe" extra is missing, because getStringExtra returns null in that case.
    private var aboutMeContent: String? = ""

    override fun newP(): BasePresent<*> {
        return AboutMePre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        this.titleLayout = titleLayout
        titleLayout?.iv_title_left?.setImageResource(R.mipmap.icon_back_close)
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_about_me
    }

    override fun init(savedInstanceState: Bundle?) {
        hasNext = intent.getBooleanExtra("next", false)
        isBack = intent.getBooleanExtra("isBack", true)
        aboutMeContent = intent.getStringExtra("aboutMe")
        // This relies on addTitle having stored titleLayout first. If it is still null, the safe
        // calls make the visibility change a no-op.
        if (isBack == true) {
            titleLayout?.iv_title_left?.visibility = View.VISIBLE
        } else {
            titleLayout?.iv_title_left?.visibility = View.GONE
        }
        if (EmptyUtils.isNotEmpty(aboutMeContent)) {
            etAboutMe.setText(aboutMeContent)
        }
        // Runs after the pre-fill and before the watcher is attached. A pre-filled screen
        // therefore starts with the button disabled until the text is edited.
        setButtonStatue(false)
        etAboutMe.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Checks the untrimmed text. Input of only spaces, such as "  ", enables the
                // button, but the click handler then trims it to "" and shows a prompt to enter
                // content instead of saving.
                if (EmptyUtils.isNotEmpty(s.toString())) {
                    setButtonStatue(true)
                } else {
                    setButtonStatue(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tvCommitAboutMe.setOnClickListener {
            if (EmptyUtils.isNotEmpty(etAboutMe.text.toString().trim())) {
                p.userInfoExtSave(etAboutMe.text.toString().trim())
            } else {
                ToastUtils.toastShort("请输入关于我的内容")
            }
        }
    }

    // Returns the "next" extra read in init, false by default.
    fun getNext(): Boolean {
        return hasNext
    }

    // Attaches an empty Intent with RESULT_OK and does not finish the activity.
    fun setResult() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
    }

    // Enabled state and style change together: orange background with white text when clickable,
    // grey background with grey text when not.
    protected fun setButtonStatue(click: Boolean) {
        tvCommitAboutMe.isEnabled = click
        if (click) {
            tvCommitAboutMe.setBackgroundResource(R.drawable.bg_color_ff4b1c_radius23)
            tvCommitAboutMe.setTextColor(getResourceColor(R.color.colorWhite));
        } else {
            tvCommitAboutMe.setBackgroundResource(R.drawable.bg_color_f4f5f7_radius23)
            tvCommitAboutMe.setTextColor(getResourceColor(R.color.color_C5C5C5));
        }
    }

}
