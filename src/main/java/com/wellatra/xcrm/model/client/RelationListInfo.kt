package com.wellatra.xcrm.model.client

/**
 * 关联对象
 */
class RelationListInfo(
    var index: Int = 0,
    var multiplexfieldInfos: List<MultiplexfieldInfo>? = null
) {
}
