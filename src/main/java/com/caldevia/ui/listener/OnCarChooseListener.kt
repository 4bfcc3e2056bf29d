/*
 * Callback with four methods: a year string, a Boolean flag, and two argument-less signals.
 */
package com.caldevia.ui.listener

interface OnCarChooseListener {
    fun buyCarYear(year: String)
    fun backHaveCarFragment()
    fun finishActivity();
    fun isHavaCar(isHave:Boolean)
}
