/*
 * Serializable item with a header flag, key, name and content; score is set after construction.
 */
package com.caldevia.bean

import java.io.Serializable

data class PersonalInformationItemBean (
    var isHeader:Boolean,
    var parameterKey:String,
    var itemName:String,
    var itemContent:String

):Serializable{
    var score = 0
    /**
     * Chainable; score lives in the body, so equals, hashCode and copy() ignore it.
     */
    fun setScore(score:Int) : PersonalInformationItemBean{
        this.score = score
        return this

    }
}
