package com.wellatra.xcrm.model.product

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 产品列表的返回。
 * No field of it is read in this plug-in, so it declares none: a reply parsed into it keeps
 * none of its keys.
 */
class ProductListInfo : BaseModel()
