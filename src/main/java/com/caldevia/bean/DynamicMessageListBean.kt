/*
 * Pairs a mutable list of DynamicMessageInfoBean comment entries with totalCount.
 */
package com.caldevia.bean

data class DynamicMessageListBean(
    var list: MutableList<DynamicMessageInfoBean>,
    var totalCount: Int
)
