/*
 * Bundles a nickname, avatar URL and list of BannerDataBean entries into one mutable data-class
 * value.
 */
package com.caldevia.bean

data class OfficialHomePageBean(
    var nickName: String,
    var avatarUrl: String,
    var phones: List<BannerDataBean>
    )
