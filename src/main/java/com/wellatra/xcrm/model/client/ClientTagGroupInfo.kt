package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.ClientListTagInfo

/**
 * SCRM_业务查询_客户标签组

 */
data class ClientTagGroupInfo(
        var name: String? = null, //	标签组名称
        var sort: Int? = null, //	数字越小，排序越靠前
        var tags: List<ClientListTagInfo>? = null, //	标签集合
        var type: Int? = null //	标签类型
) {

}
