/*
 * Card header data: avatar URL, short corp name, employee name and wid, all nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class CardBase(
    var avatarUrl: String? = null,
    var corpShortName: String? = null,
    var employeeName: String? = null,
    var employeeWid: Long? = null
) : BaseModel() {

}
