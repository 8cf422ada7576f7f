package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 企业申请记录（/user/application/records 的元素）。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class EpApplyRcd : BaseModel()
