/*
 * Holds a nullable news count that stays null until set, on top of BaseModel.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class UpdateNewsResponse(var newsNum : Int? = null) : BaseModel()
