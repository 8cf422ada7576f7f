/*
 * Holds one client contact: its id, an icon URL and an ArrayList of ClientContactTextInfo entries
 * shown for it.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel
import java.util.ArrayList

class ClientContactInfo(
    var dataList: ArrayList<ClientContactTextInfo>? = null,//文本列表信息
    var iconUrl: String? = null,                            //icon  路径
    var id: String? = null                                  //联系人主键id
) : BaseModel() {
}
