/*
 * Callback passing one occupation string to its implementer through chooseOccupation.
 */
package com.caldevia.ui.listener

interface OnOccupationChooseListener {
    fun chooseOccupation(occupation: String)
}
