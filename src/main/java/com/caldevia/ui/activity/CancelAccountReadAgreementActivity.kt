/*
 * Shows the list of consequences of cancelling the account and only lets the user continue once
 * they tick the agreement box. The checkbox listener is the only code that switches the confirm
 * button between its enabled and disabled looks, text and clickability. Once enabled, the confirm
 * button opens the verification-code screen. Tapping the agreement text opens the policy page in
 * WebViewActivity.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.caldevia.R
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.ui.item.CancelAccountReadAgreementItem

import kotlinx.android.synthetic.main.activity_cancel_account_read_agreement.*

/**
 * 注销账号-阅读用户协议
 */
class CancelAccountReadAgreementActivity : BsActivity() {
    // Holds the consequence lines, one row per entry. It is filled in init before the adapter is
    // built over it.
    private val list = ArrayList<String>()
    private lateinit var adapter : BaseRecyclerAdapter<String>

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("注销账号")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int = R.layout.activity_cancel_account_read_agreement

    override fun init(savedInstanceState: Bundle?) {
        val text = "同意《珍双用户协议》"
        // The start index is one past "意" and the end is the text length. For this text that is 2
        // and 10, so only the bracketed agreement title gets the colour.
        val colorText = StringUtils.setColorText(text.indexOf("意") + 1, text.length, text, getResourceColor(R.color.color_text_323232))
        tvAgreement.text = colorText
        rvAgreement.layoutManager = LinearLayoutManager(this)
        list.add("将删除所有已发布动态")
        list.add("将删除所有社交关系，对方将无法查看你的个人信息或与你通信")
        list.add("将删除你与所有人的聊天记录")
        list.add("已购会员卡权益将即时失效，且不予退还")
        list.add("将删除所有个人相册及身份信息")
        list.add("注销申请提交后，该账号将暂停使用；审核通过后，账号将永久清除，已删除的手机号和身份证可用于重新注册使用")

        // Every row uses CancelAccountReadAgreementItem, whatever viewType is passed in.
        adapter = object : BaseRecyclerAdapter<String>(this, list){
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return CancelAccountReadAgreementItem()
            }
        }
        rvAgreement.adapter = adapter

        // The button starts unchecked, so the disabled look from the layout holds until the first
        // check; each toggle afterwards rewrites background, colour, clickability and label
        // together.
        cbAgreement.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                tvOk.setBackgroundResource(R.drawable.bg_color_ff4b1c_radius23)
                tvOk.setTextColor(getResourceColor(R.color.white))
                tvOk.isClickable = true
                tvOk.text = "确认注销"
            }else{
                tvOk.setBackgroundResource(R.drawable.bg_color_f4f5f7_radius23)
                tvOk.setTextColor(getResourceColor(R.color.color_C5C5C5))
                tvOk.isClickable = false
                tvOk.text = "请先同意用户协议"
            }
        }
        tvOk.setOnClickListener {
            startActivity(Intent(this, CancelAccountVerificationCodeCheckActivity::class.java))
        }
        tvAgreement.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "http://www.app.example/appH5/userPolicy.html")
            startActivity(intent)
        }
        // This has to come after setOnClickListener, because setting a click listener on an
        // Android View makes it clickable again. Without this line the button would work before
        // the box is ticked.
        tvOk.isClickable = false

    }

}
