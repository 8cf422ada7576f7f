/*
 * Groups ClientFilterInfo templates into an addable list and a default, non-addable list; both may
 * be null.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientFilterRes(
    /**
     * 可添加
     */
    var addList: List<ClientFilterInfo>? = null,

    /**
     * 默认 不可添加
     */
    var unAddList: List<ClientFilterInfo>? = null
) : BaseModel()
