/*
 * Confirmation screen shown after paying an activity's sign-up fee. It reminds the user to check
 * in on time, because late arrivals forfeit the fee. It offers either closing the screen or
 * opening the activity's detail page in WebViewActivity.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.ui.contract.presenter.ActivityPaySuccessPre
import kotlinx.android.synthetic.main.activity_pay_success.*

class ActivityPaySuccessActivity : BaseActivity<ActivityPaySuccessPre>() {
    private var adapter: BaseRecyclerAdapter<String>? = null

    private var activityList = ArrayList<String>()
    // Taken from the "url" extra and null if the caller omitted it.
    private var url: String? = ""

    override fun newP(): BasePresent<*> {
        return ActivityPaySuccessPre()
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_pay_success
    }

    override fun init(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url")
        tvClose.setOnClickListener {
            finish()
        }
        tvContent.text = "请准时到场签到，过期未到\n报名费将不予退还"
        tvActivityDetail.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", url)
            // The "activityDetail" type is passed along with the url so WebViewActivity can tell
            // this page apart from others.
            intent.putExtra("type", "activityDetail")
            startActivity(intent)
            // Finishing after starting the detail page means pressing Back there skips this
            // success screen.
            finish()
        }
    }
}
