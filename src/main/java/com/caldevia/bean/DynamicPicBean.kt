/*
 * A plain class, not a data class, so equals compares identity; Serializable allows Java
 * serialization.
 */
package com.caldevia.bean

import java.io.Serializable

class DynamicPicBean(
    var id: Int,
    var url: String,
    var type: String
) :Serializable
