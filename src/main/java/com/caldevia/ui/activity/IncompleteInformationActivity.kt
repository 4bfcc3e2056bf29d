package com.caldevia.ui.activity

import android.os.Bundle
import android.util.TypedValue

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.ui.contract.presenter.IncompleteInformationPre
import com.caldevia.ui.listener.OnLogOutListener
import com.caldevia.util.IntentHelper
import kotlinx.android.synthetic.main.activity_incomplete_information.*

class IncompleteInformationActivity : BaseActivity<IncompleteInformationPre>() {

    private var type: String? = ""

    private var mStep: String? = ""

    override fun newP(): BasePresent<*> {
        return IncompleteInformationPre()
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_incomplete_information
    }

    override fun init(savedInstanceState: Bundle?) {

        // The "data" extra picks the mode. Any value other than "userInfo" or "mateSelection"
        // keeps the layout's texts, and the button then does nothing.
        type=intent.getStringExtra("data")
        mStep = intent.getStringExtra("step")
        if ("userInfo"==type){
            // Shows only the last two characters of the user name, or the whole name if it is
            // shorter. For example, a four-character name shows its third and fourth characters.
            tvTitle.text="Hi，${SPF.getUserName().takeLast(2)}"
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            tvContent.setText("你的另一半正在焦急的等你")
            tvButton.text="完善个人信息"
        }else if ("mateSelection"==type){
            tvTitle.text="为了更精准的推荐"
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
            tvContent.setText("请完成择偶倾向信息")
            tvButton.text="我希望她…"
        }
        tvButton.setOnClickListener {
            if ("userInfo"==type){
                // Finishing keeps this screen out of the back stack once the user moves on to fill
                // in the form. The saved step picks the wizard screen to go on from.
                if (EmptyUtils.isNotEmpty(mStep)) IntentHelper.intentFuncation(mStep!!, this)
                else startAct(InformationEssentialActivity::class.java,null)
                finish()
            }else if ("mateSelection"==type){
                startAct(CourtshipRequirementActivity::class.java,null)
                finish()
            }

        }

        tvExit.setOnClickListener {
            // The progress dialog is hidden in both callbacks, so it never stays open after a
            // logout attempt.
            progressDialog.show()
            IntentHelper.loginOut(
                    this,
                    object :OnLogOutListener {
                        override fun onLogOutSuccess() {
                            progressDialog.hide()
                        }

                        override fun onLogOutFail() {
                            ToastUtils.toastShort("退出登录失败")
                            progressDialog.hide()
                        }
                    }
            )
        }
    }
}
