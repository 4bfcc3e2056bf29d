package com.caldevia.bean

// 版本升级信息实体类
data class VersionUpgradeBean(
    // 版本号
    var version: String?,
    // 是否强制更新
    var forcedUpdate: Int,
    // 版本更新说明
    var note: String,
    // 下载地址
    var vsUrl: String
)
