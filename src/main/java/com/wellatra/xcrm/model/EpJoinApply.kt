package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 加入企业的申请（EpResponse.list 的元素，审核时原样提交）。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class EpJoinApply : BaseModel()
