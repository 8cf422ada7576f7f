/*
 * Describes one upcoming-task entry with its type, colours, routes, list text and counts, every
 * field nullable and null by default.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Nothing here checks the type codes, so any Int or null can be stored; count and countStr are
 * also set separately and may disagree.
 */
class ClientUpcomingInfo(var title: String? = null, //标题
                         var id: Int? = null, //id
                         var type: Int? = null, //类型：1-快到期，2-待回访，3-待拜访
                         var iconColor: String? = null, //图标颜色
                         var route: String? = null, //事件跳转的路由
                         var countColor: String? = null, //工作台待办计数颜色
                         var modelRoute: String? = null, //路由
                         var secondaryRoute: String? = null, //二级路由
                         var secondaryTitle: String? = null, //二级title
                         var formatDate: String? = null, //显示在列表中的时间
                         var tips: String? = null, //列表中没有创建计划 的tips
                         var iconUrl: String? = null, //icon路径
                         var content: String? = null, //左下角文案几个客户快到期、待拜访x客户
                         var count: Int? = null, //左下角几个客户、x次拜访、x回访...
                         var countStr: String? = null): BaseModel() //|分割的字段显示在顶部
