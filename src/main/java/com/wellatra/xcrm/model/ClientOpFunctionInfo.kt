/*
 * Describes one action button by its type code, background colour, title and title colour, with
 * both colours held as strings.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientOpFunctionInfo(
    /**
     * btnType : 2
     * btnBgColor : #F5F5F5
     * title : 申请客户
     * titleColor : #333333
     */
    var btnType: Int? = null,
    var btnBgColor: String? = null,
    var title: String? = null,
    var titleColor: String? = null
) : BaseModel()
