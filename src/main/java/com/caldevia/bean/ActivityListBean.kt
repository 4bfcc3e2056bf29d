/*
 * Data class pairing a list of ActivityInfoBean with a totalCount set independently of the list's
 * size.
 */
package com.caldevia.bean

data class ActivityListBean(
        var list: List<ActivityInfoBean>,
        var totalCount: Int

)
