/*
 * Shows a success message whose title and body are chosen from the "data" string extra, and
 * decides where the user goes on leaving. init stores the extra in fromType, fills the texts for
 * the three known values and points the close button at back. onKeyDown sends the hardware back
 * key through the same back, so both exits follow one rule. For "cancelAccount" and "changephone",
 * leaving opens LoginActivity. For any other value, null included, leaving only finishes this
 * screen.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.baseutils.utils.EmptyUtils

/*
* 通用的成功界面
* */
class SuccessActivity : BsActivity() {
    /**
     * Set once in init and read by back, so both the shown text and the exit route depend on it.
     */
    private var fromType: String? = ""
    override fun layoutViewId(): Int {
        return R.layout.activity_feedback_success
    }

    override fun init(savedInstanceState: Bundle?) {
        fromType = intent.getStringExtra("data")
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            back()
        }
        // A null, empty or unrecognised value matches no branch, so the texts from the layout stay
        // as they are.
        if (EmptyUtils.isNotEmpty(fromType)) {
            when {
                "feedback" == fromType -> {
                    findViewById<TextView>(R.id.tvTitleContent).text = "提交成功"
                    findViewById<TextView>(R.id.tvContent).text = "感谢您的反馈因为有你我们\n才能做得更好"
                }
                "changephone" == fromType -> {
                    findViewById<TextView>(R.id.tvTitleContent).text = "更换成功"
                    findViewById<TextView>(R.id.tvContent).text = "已为您切换为新手机号"
                }
                "cancelAccount" == fromType -> {
                    findViewById<TextView>(R.id.tvTitleContent).text = "账号注销申请已提交"
                    findViewById<TextView>(R.id.tvContent).text = "将进入系统审核阶段\n在此期间，该账户将暂停使用"
                }
            }
        }
    }

    fun back() {
        // These two outcomes end on the login screen rather than the previous one; finish runs
        // first, and this activity can still be used as the Intent's context afterwards.
        if ("cancelAccount" == fromType || "changephone" == fromType) {
            finish()
            val login_intent = Intent(this, LoginActivity::class.java)
            // Only FLAG_ACTIVITY_NEW_TASK is set, so this flag does not clear activities already
            // in the back stack.
            login_intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(login_intent)
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key, so the default back handling does not run and back's
        // login redirect applies.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
