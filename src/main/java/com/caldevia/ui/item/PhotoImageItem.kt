/*
 * Inflates the item_image_photo layout for a String item and binds nothing from the data.
 */
package com.caldevia.ui.item

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem

class PhotoImageItem: ViewHolderItem<String>() {

    override fun handleData(data: String?, pos: Int, itemType: Int) {

    }

    override fun getContentViewId(): Int {
        return R.layout.item_image_photo
    }
}
