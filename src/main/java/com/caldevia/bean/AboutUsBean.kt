/*
 * Holds a mutable remark and label pair, compared by value.
 */
package com.caldevia.bean

data class AboutUsBean(

    var remark: String,
    var label: String
)
