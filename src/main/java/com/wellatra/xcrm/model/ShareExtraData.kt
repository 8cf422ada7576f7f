/*
 * Carries a mini-program route plus an untyped map of parameters to pass with it.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ShareExtraData(var route:String?=null,                                         //小程序路由
                     var param:HashMap<String, Any>?= null):BaseModel()                          //参数
