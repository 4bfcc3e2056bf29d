/*
 * Callback delivering the selected item as a string through onSelectItem.
 */
package com.caldevia.ui.listener

interface OnSelectDialogItemClickListener {
    fun onSelectItem(item:String);
}
