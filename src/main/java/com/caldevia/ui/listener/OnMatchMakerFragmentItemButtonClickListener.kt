/*
 * Callback reporting an item button click by its Int position only.
 */
package com.caldevia.ui.listener

interface OnMatchMakerFragmentItemButtonClickListener {
    fun onButtonClick(position: Int)
}
