/*
 * Carries a reward's media URL, route link, business type and Int identity type, all nullable and
 * defaulting to null, on top of BaseModel.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class RewardInfo(var mediaUrl:String? = null,
                 var routeUrl:String?=null,                                                                            //路由链接
                 var businessType:String?=null//业务类型
                 , var identityType:Int?=null):BaseModel()                                                             //身份类型
