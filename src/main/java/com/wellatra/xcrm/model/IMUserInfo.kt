/*
 * Pairs an identifier with a userSig, both optional Strings, null by default.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class IMUserInfo(var identifier: String? = null,var userSig: String? = null) : BaseModel()
