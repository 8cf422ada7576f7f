/*
 * Describes one client resource option: id, name, a default flag with its default value, and a
 * nullable list of ClientOpFunctionInfo buttons.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientResourceInfo(
    var id: String? = null,
    var default: Boolean? = null,
    var defaultValue: String? = null,
    var name: String? = null,

    /**
     * {"btnType":2,"btnBgColor":"#F5F5F5","title":"申请客户","titleColor":"#333333"}
     */
    var functions: List<ClientOpFunctionInfo>? = null
) : BaseModel()
