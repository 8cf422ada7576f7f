/*
 * One selectable option with a display name and a server-side apiName.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ClientV2SortInfo(var id: Int? = null,
                       var default: Boolean? = null, //是否默认选中
                       var apiName: String? = null, //apiName 展示传给服务端
                       var fieldName: String? = null): BaseModel() { //展示文字
    /**
     * Body properties, so they are assigned after construction.
     */
    var appParentId: String? = null //客户分类指定下一级展示
    var appType: Int? = null //客户分类指定下一级展示

}
