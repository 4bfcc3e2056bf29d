/*
 * Binds HouseHaveFragment to BasePresent and adds no requests or state of its own.
 */
package com.caldevia.ui.contract.presenter

import com.caldevia.baseutils.base.BasePresent
import com.caldevia.ui.fragment.HouseHaveFragment

class HouseHaveFragmentPre : BasePresent<HouseHaveFragment>() {
}
