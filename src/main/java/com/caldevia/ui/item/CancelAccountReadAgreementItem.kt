/*
 * Binds one String of account-cancellation agreement text into tvContent of
 * item_cancel_account_agreement.
 */
package com.caldevia.ui.item

import android.view.View
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils

class CancelAccountReadAgreementItem        : ViewHolderItem<String>() {
    private var tvContent: TextView? = null

    override fun getContentViewId(): Int {
        return R.layout.item_cancel_account_agreement
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvContent = v?.findViewById(R.id.tvContent)
    }

    override fun handleData(data: String?, pos: Int, itemType:Int) {
        // The text is replaced only when EmptyUtils.isNotEmpty(data) holds; otherwise tvContent
        // keeps what it showed before.
        if (EmptyUtils.isNotEmpty(data)) {
            tvContent?.text = data
        }
    }

}
