/*
 * Carries a tip text and the names and routes of a left and a right button.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClueTipsRespInfo(
        var content: String? = null,
        var leftBtnName: String? = null,
        var leftBtnRoute: String? = null,
        var rightBtnName: String? = null,
        var rightBtnRoute: String? = null
):BaseModel()
