/*
 * Holds a user guide's link, video, message-box and first-launch popup flags, button texts and
 * carousel images.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * All seven fields are nullable and default to null, so any may be absent.
 */
class UserGuide(
    var jumpUrl: String? = null,          // 跳转URL
    var videoUrl: String? = null,         // 跳转视频
    var messageBoxFlag: Int? = null,      // 消息盒子标识
    var popupFlag: Int? = null,           // 首次打开APP弹框标识
    var pageJumpButtonTxt: String? = null, // 页面跳转按钮文案
    var videoJumpButtonTxt: String? = null, // 视频跳转按钮引导文案
    var showPictures: List<String>? = null // 轮播图串
): BaseModel()
