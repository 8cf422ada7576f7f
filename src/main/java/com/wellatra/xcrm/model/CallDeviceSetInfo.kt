package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 设置中心中开关请求接口实体
 */
data class CallDeviceSetInfo (
    var deviceTypeSortInfoList: MutableList<DeviceTypeSortInfo>? = null,                 // 各设备排序信息
    var useDefaultDeviceTypeFlag: String? = null,                                           // CRM拨号时是否用默认设备外呼
    var defaultSipInfo: String? = null                                                      // 格式化设备名称
): BaseModel()
