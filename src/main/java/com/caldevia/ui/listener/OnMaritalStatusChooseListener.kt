/*
 * Callback passing one chosen marital-status string through chooseMaritalStatus.
 */
package com.caldevia.ui.listener

interface OnMaritalStatusChooseListener {
    fun chooseMaritalStatus(content: String)
}
