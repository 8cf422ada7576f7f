package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 客户分组项（ClientGroupInfo.customerGroupList 的元素）。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class ClientGroupItemInfo : BaseModel()
