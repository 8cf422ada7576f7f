/*
 * A tag name with its route, both optional Strings, null by default.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class HotTagInfo(
  var tagsName: String? = null,
  var tagsRoute: String? = null,
) : BaseModel()
