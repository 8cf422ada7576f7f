package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 *
 * 业务信息修改传参

 */
class DetailEditInfo(//对象名称
        var title: String? = null,
        var id: String? = null,
        //字段信息
        var fieldList: ArrayList<MultiplexfieldInfo>) : BaseModel() {


}
