/*
 * Wraps a single optional Int customerSubCount that stays null unless set.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class IMTimCustomExt(
  var customerSubCount: Int? = null,
) : BaseModel()
