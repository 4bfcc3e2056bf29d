/*
 * Callback with six methods: houseNumber's Boolean, an address string, isHavaHouse's flag, and
 * three argument-less signals.
 */
package com.caldevia.ui.listener

interface OnHouseChooseListener {
    fun backHaveHoseFragment()

    fun houseNumber(isMore: Boolean)

    fun houseAddress(houseAddress: String)

    fun finishActivity()

    fun backHoseNumberFragment()
    fun isHavaHouse(isHave:Boolean)
}
