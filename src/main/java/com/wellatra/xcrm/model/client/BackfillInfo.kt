/*
 * Pairs nullable apiName and fieldName with two nullable ArrayList string lists, value and
 * valueStr.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class BackfillInfo(
    var apiName: String? = null,
    var fieldName: String? = null,
    var value: ArrayList<String>? = null,
    var valueStr: ArrayList<String>? = null
) : BaseModel()
