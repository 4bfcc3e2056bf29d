/*
 * Row with a fixed layout; handleData ignores its String data, so the layout shows as inflated.
 */
package com.caldevia.ui.item

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem

class PaySuccessActivityItem : ViewHolderItem<String>() {
    override fun getContentViewId(): Int = R.layout.item_pay_success_activity

    override fun handleData(data: String?, pos: Int, itemType: Int) {
    }
}
