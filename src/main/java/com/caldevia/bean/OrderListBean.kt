/*
 * Pairs a mutable OrderInfoBean list with a totalCount that nothing here ties to the list's size.
 */
package com.caldevia.bean

data class OrderListBean(
    var list: MutableList<OrderInfoBean>,
    var totalCount: Int
    )
