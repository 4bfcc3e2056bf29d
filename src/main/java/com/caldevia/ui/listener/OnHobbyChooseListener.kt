/*
 * Callback passing one hobby string to its implementer through chooseHobby.
 */
package com.caldevia.ui.listener

interface OnHobbyChooseListener {
    fun chooseHobby(hobby: String)
}
