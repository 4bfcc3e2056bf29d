/*
 * Pairs a LoveBookBean list with totalCount, which need not equal the list size.
 */
package com.caldevia.bean

data class LoveBookItemBean(var list: List<LoveBookBean>, var totalCount: Int)
