/*
 * Pairs a required Int itemType with a required item of any type.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class HomeItemInfo(
  var itemType: Int,
  var item: Any,
) : BaseModel()
