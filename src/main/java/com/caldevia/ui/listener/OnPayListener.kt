/*
 * Callback pair for a payment result: paySuccess or payFail, neither carrying any data.
 */
package com.caldevia.ui.listener

interface OnPayListener {
    fun paySuccess()
    fun payFail()
}
