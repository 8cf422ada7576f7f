/*
 * Describes an activity banner: Int flags isShow and isCanClose, plus link, business type,
 * activity id, banner type and image, all nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class IActivityInfo(var isShow: Int? = null,
var linkUrl: String? = null,
var isCanClose: Int? = null,
var businessType: String? = null,
var activityId: String? = null,
var bannerType: String? = null,
var bannerImg: String? = null
) : BaseModel()
