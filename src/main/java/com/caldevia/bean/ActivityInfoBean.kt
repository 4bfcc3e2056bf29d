package com.caldevia.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable, so java.io serialization writes every field; the runtime objects inside picUrls
 * and discussList must also be Serializable, or writing fails with NotSerializableException.
 */
data class ActivityInfoBean(
        //动态ID
        var momentsId: Int,
        //昵称
        var nickName: String,
        //头像
        var avatarUrl: String,
        //动态类型
        var type: Int,
        //是否置顶 false - 否 true - 是
        var top: Boolean,
        //动态内容
        var notes: String,
        //动态发布时间
        var dateTips: String,
        //动态图片列表
        var picUrls: List<DynamicPicBean>,
        //点赞数
        var praiseCount: Int,
        //评论数
        var discussCount: Int,
        //是否点赞 false - 否 true - 是
        var praise: Boolean,
        //活动ID
        var activityId: Int,
        //活动标题
        var activityTitle: String,
        //活动副标题
        var subTitle: String,
        //活动小图
        var smallPicture: String,
        //活动链接
        var activityUrl: String,
        //动态-活动类型
        var activityType: Int,
        //最新评论
        var discussList: ArrayList<CommentListBean>
) : Serializable
