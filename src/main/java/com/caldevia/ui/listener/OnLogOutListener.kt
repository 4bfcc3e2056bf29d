/*
 * Callback pair for a log-out outcome: onLogOutSuccess or onLogOutFail, both without arguments.
 */
package com.caldevia.ui.listener

interface OnLogOutListener {
    fun onLogOutSuccess()
    fun onLogOutFail()
}
