/*
 * Shows a "refund" confirmation page with a title bar and bottom line, and a complete button that
 * simply closes it.
 */
package com.caldevia.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.base.BsActivity

/**
 * 退款申请成功-界面
 */
class RefundApplySuccessActivity : BsActivity() {
    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("退款")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_refund_apply_success
    }

    override fun init(savedInstanceState: Bundle?) {
        // Finishing is the only action; nothing is returned to the caller.
        findViewById<TextView>(R.id.tvComplete).setOnClickListener {
            finish()
        }
    }
}
