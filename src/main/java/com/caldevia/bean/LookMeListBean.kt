/*
 * Pairs a LoveInfoBean list with two counts that the class never checks against the list.
 */
package com.caldevia.bean

data class LookMeListBean(var list: List<LoveInfoBean>, var totalCount: Int, var homeCheckCount: Int)
