/*
 * Holds a user id and name, plus a selection flag defaulting to false.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class WeChatchatFollowUserInfo(
        var userid:String? = null,
        var thirdName:String? = null,
        var isChecked:Boolean = false
): BaseModel()
