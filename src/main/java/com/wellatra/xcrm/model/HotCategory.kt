/*
 * Describes a category by id, key, name and a String sort, all null by default.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class HotCategory(
  var categoryId: Long? = null,
  var categoryKey: String? = null,
  var categoryName: String? = null,
  var sort: String? = null
) : BaseModel()
