/*
 * Callback with two argument-less methods, onNoteNameSetting and onPullBlack, for the implementer.
 */
package com.caldevia.ui.listener

interface OnPullBlackListener {
    fun onNoteNameSetting()
    fun onPullBlack()
}
