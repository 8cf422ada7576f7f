/*
 * Describes a menu entry whose menus list holds child MenuInfo entries, forming a tree.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class MenuInfo(
        var title: String? = null,
        var iconUrl: String? = null,
        var route: String? = null,
        var functionCode:String?=null,
        var menus: List<MenuInfo>? = null
) : BaseModel()
