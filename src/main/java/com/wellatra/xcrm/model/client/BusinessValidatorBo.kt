/*
 * Holds nullable validation and icon fields. customerNameValidation, customerNameValidationSave
 * and isShow are Int flags rather than Boolean.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class BusinessValidatorBo(
    var customerNameValidation: Int? = null,
    var customerNameValidationSave: Int? = null,
    var iconUrl: String? = null,
    var DPID: String? = null,
    var isShow: Int? = null,
    var unIconUrl: String? = null
) : BaseModel()
