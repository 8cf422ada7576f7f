package com.wellatra.xcrm.model

/**
 * 活动下载信息
 */
class ActivityInfo(
    val isShow: Int,//1是展示，0是不展示
    val isCanClose: Int//1是可关，0是不可关
)
