/*
 * Groups a mutable DynamicInfoBean list and totalCount with profile fields and a read-only
 * BannerDataBean list in phones.
 */
package com.caldevia.bean

data class DynamicListBean(
    var list: MutableList<DynamicInfoBean>,
    var totalCount: Int,
    var loveMeCount: Int,
    var nickName: String,
    var svip: Int,
    var avatarUrl: String,
    var homeBackgroundUrl: String,
    var phones: List<BannerDataBean>
)
