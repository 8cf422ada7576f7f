/*
 * Pairs a count with a list of WeChatProcessInfo rows; both default to null.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

class WeChatProcessRequestData(
        var count: Int? = null,
        var rows: ArrayList<WeChatProcessInfo>? = null
) : BaseModel()
