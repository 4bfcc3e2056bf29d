/*
 * Binds InformationStrengthDuanActivity to BasePresent with no added behaviour.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.ui.activity.InformationStrengthDuanActivity

class StrengthDuanPre : BasePresent<InformationStrengthDuanActivity>()
