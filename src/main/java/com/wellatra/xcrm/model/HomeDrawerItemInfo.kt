/*
 * Describes one drawer menu entry: iconUrl, title, route, tips, selection and functionCode, each
 * nullable and null by default.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class HomeDrawerItemInfo(
    var iconUrl: String? = null,
    var title: String? = null,
    var route: String? = null,
    var tips: String? = null,
    var selection: String? = null,
    var functionCode: String?=null
) : BaseModel()
