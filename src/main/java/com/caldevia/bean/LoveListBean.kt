/*
 * Pairs a LoveInfoBean list with totalCount and loveMeCount, neither checked against the list.
 */
package com.caldevia.bean

data class LoveListBean(var list: List<LoveInfoBean>, var totalCount: Int, var loveMeCount: Int)
