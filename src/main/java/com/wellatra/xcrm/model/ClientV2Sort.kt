/*
 * Groups ClientV2SortInfo options under a title and a numeric group type.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientV2Sort(var title: String? = null,
                   var type: Int? = null, //类型1：类型，2：场景 3：排序
                   var list: List<ClientV2SortInfo>? = null): BaseModel()
