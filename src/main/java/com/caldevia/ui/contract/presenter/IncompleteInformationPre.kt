/*
 * Ties IncompleteInformationActivity to BasePresent without adding any fields, methods or network
 * calls.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.ui.activity.IncompleteInformationActivity

class IncompleteInformationPre : BasePresent<IncompleteInformationActivity>() {
}
