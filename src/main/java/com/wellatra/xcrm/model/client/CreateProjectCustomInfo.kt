package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 批量创建跟进计划时的客户项（CreateProjectParam.customInfoList 的元素）。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class CreateProjectCustomInfo : BaseModel()
