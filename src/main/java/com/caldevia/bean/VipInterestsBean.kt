/*
 * Holds one entry: a topSrc Int plus title and content text.
 */
package com.caldevia.bean

data class VipInterestsBean(var topSrc:Int,var title: String, var content: String)
