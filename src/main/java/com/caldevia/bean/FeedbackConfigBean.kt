/*
 * Holds one feedback category record plus a selection flag.
 */
package com.caldevia.bean

data class FeedbackConfigBean(
    val id: Int,
    val category: String,
    val createAt: String,
    val createUser: String,
    val updateAt: String,
    val updateUser: String
){
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var isChoose=false
}
