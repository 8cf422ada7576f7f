package com.wellatra.xcrm.model.call

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Pairs a device identifier with a recording directory path.
 */
class CallRecordDirInfo(
    var termial: String? = null,//设备的唯一标识,机器识别码，TUID，或者uuid
    var path: String? = null//路径
) : BaseModel()
