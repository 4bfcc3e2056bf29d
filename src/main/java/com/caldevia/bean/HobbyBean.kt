/*
 * Serializable hobby entry with a nullable name.
 */
package com.caldevia.bean

import java.io.Serializable

data class HobbyBean(
    var name: String?
) : Serializable {
    /**
     * Body flags are left out of equals, hashCode and copy.
     */
    var isChange: Boolean = false
    var isAdd: Boolean = false
}
