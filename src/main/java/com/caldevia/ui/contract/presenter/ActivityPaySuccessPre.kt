/*
 * Binds BasePresent to ActivityPaySuccessActivity and adds no members.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.ui.activity.ActivityPaySuccessActivity

class ActivityPaySuccessPre : BasePresent<ActivityPaySuccessActivity>()
