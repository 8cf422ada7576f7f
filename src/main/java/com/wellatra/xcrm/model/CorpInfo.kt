/*
 * Describes one corporation: three ids, a number, logo, name, type and flag codes, and a nested
 * CorpModelInfo; every field is nullable and defaults to null.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

data class CorpInfo(var pid:Long? = null,
                    var userWid:Long? = null,
                    var inviteUserWid:Long? = null,
                    var corpNo:String? = null,
                    var logo:String? = null,
                    var corpName:String? = null,
                    var type:Int? = null,
                    var flag:Int? = null,
                    var model:CorpModelInfo? = null):
    BaseModel()
