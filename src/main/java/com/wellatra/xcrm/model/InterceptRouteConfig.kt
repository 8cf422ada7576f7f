/*
 * Configures an intercept popup: its text list, Int style, switch and isBuy fields, and a target
 * route, all nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class InterceptRouteConfig(
  var appInterceptText: List<String>? = null,//导购弹窗话术
  var interceptStyleType: Int? = null,// 导购弹窗封面样式
  var interceptType: Int? = null,// 导购弹窗开关
  var isBuy: Int? = null,
  var route: String? = null//跳转路由
) : BaseModel()
