/*
 * Holds one entry's id, title and content; only picUrl and detailUrl may be null.
 */
package com.caldevia.bean

data class LoveBookBean(var id: Int, var title: String, var content: String, var picUrl: String?, var detailUrl: String?)
