/*
 * Callback passing one chosen character string to its implementer through chooseCharacter.
 */
package com.caldevia.ui.listener

interface OnCharacterChooseListener {
    fun chooseCharacter(character: String)
}
