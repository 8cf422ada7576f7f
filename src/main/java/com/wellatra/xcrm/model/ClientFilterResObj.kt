/*
 * Pairs two ClientFilterRes values from one request: the full resulting list set and the set of
 * entries that changed.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientFilterResObj(
    /**
     * 本次请求改变的默认集合 列表结果集
     */
    var resultFilterRes: ClientFilterRes? = null,

    /**
     * 本次请求改变的默认集合 改变的变更集合
     */
    var changedFilterRes: ClientFilterRes? = null
) : BaseModel()
