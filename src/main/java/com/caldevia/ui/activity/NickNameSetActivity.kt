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
import com.caldevia.baseutils.utils.DateUtils
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.ui.contract.presenter.NickNameSetPre
import kotlinx.android.synthetic.main.activity_nick_name_set.*

class NickNameSetActivity : BaseActivity<NickNameSetPre>() {
    private var hasNext = false
    private var titleLayout: BaseTitleLayout? = null
    private var isBack = true
    private var nickName: String? = ""

    override fun newP(): BasePresent<*> {
        return NickNameSetPre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        this.titleLayout = titleLayout
        titleLayout?.iv_title_left?.setImageResource(R.mipmap.icon_back_close)
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_nick_name_set
    }

    override fun init(savedInstanceState: Bundle?) {
        hasNext = intent.getBooleanExtra("next", false)
        isBack = intent.getBooleanExtra("isBack", true)
        nickName = intent.getStringExtra("nickName")
        if (EmptyUtils.isNotEmpty(nickName)) {
            etNick.setText(nickName)
            setButtonStatue(true)
        } else {
            etNick.setText("zs" + SPF.getKeyUserId())
            setButtonStatue(true)
            p.userInfoExtSave(etNick.text.toString().trim(), false)
        }
        if (isBack) {
            if (titleLayout != null && titleLayout!!.iv_title_left != null) {
                titleLayout!!.iv_title_left.visibility = View.VISIBLE
            }
        } else {
            if (titleLayout != null && titleLayout!!.iv_title_left != null) {
                titleLayout!!.iv_title_left.visibility = View.GONE
            }
        }
        tvCommit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                p.userInfoExtSave(etNick.text.toString().trim(), true)
            }

        })
        tvGetNick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                etNick.setText("zs" + DateUtils.getDate("yyyyMMddHHmmss", System.currentTimeMillis()))
            }

        })
        etNick.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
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
    }

    fun getNext(): Boolean {
        return hasNext
    }

    fun setResult() {
        val intent = Intent()
        this@NickNameSetActivity.setResult(Activity.RESULT_OK,intent)
    }

    protected fun setButtonStatue(click: Boolean) {
        tvCommit.isEnabled=click
        if (click) {
            tvCommit.setBackgroundResource(R.drawable.bg_color_ff4b1c_radius23)
            tvCommit.setTextColor(getResourceColor(R.color.colorWhite))
        } else {
            tvCommit.setBackgroundResource(R.drawable.bg_color_f4f5f7_radius23)
            tvCommit.setTextColor(getResourceColor(R.color.color_C5C5C5))
        }
    }
}
