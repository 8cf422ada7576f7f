/*
 * Groups four optional display values for a contact section: message text, colour, icon and route.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ContactContentInfo(
        var callProtectMessage: String? = null,       //模糊电话文案
        var routeIconUrl: String? = null,           //二级跳转icon
        var backgroundColor: String? = null,//背景颜色
        var route: String? = null                   //二级跳转路由
):BaseModel()
