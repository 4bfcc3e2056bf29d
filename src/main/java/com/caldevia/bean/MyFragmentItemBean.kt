/*
 * Holds one entry's resource id, title and a mutable count.
 */
package com.caldevia.bean

data class MyFragmentItemBean(
    var resourcesId: Int,
    var title:String
) {
    /**
     * Starts at 0 and, being outside the constructor, is ignored by equals, hashCode, toString and
     * copy.
     */
    var number:Int=0
}
