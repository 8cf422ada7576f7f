/*
 * Same shape as HomeItemInfo: a required Int itemType and an untyped item.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class HomePageItemInfo(
  var itemType: Int,
  var item: Any,
) : BaseModel()
