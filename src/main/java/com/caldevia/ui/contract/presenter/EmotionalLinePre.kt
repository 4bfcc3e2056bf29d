package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.ui.activity.EmotionalLineActivity

/**
 * 情感历程
 */
class EmotionalLinePre : BasePresent<EmotionalLineActivity>() {

}
