/*
 * Holds the details of one dynamic as mutable fields: its text and pictures, its praise and
 * discuss counts with their lists, the author's nickname and avatar, and the linked activity's
 * fields.
 */
package com.caldevia.bean

/**
 * Generated equality and copy cover every constructor field, including both ArrayLists.
 */
data class DynamicsDetailInfoBean(
    var type: Int,
    var userId: Int,
    var momentsId: Int,
    var notes: String,
    var picUrls: List<DynamicPicBean>,
    var dateTips: String,
    var praiseCount: Int,
    var discussCount: Int,
    var nickName: String,
    var avatarUrl: String,
    var praise: Boolean,
    var discussList: ArrayList<CommentListBean>,
    var praiseList: ArrayList<PraiseListInfoBean>,
    var label: Int,
    var category: Int,
    var top: Boolean,
    var activityId: Int,
    var activityTitle: String,
    var subTitle: String,
    var smallPicture: String,
    var activityUrl: String,
    var svip: Int,
    var activityType: Int
)
