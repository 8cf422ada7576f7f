/*
 * Wraps a single nullable list of ClientContactInfo entries.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.ClientContactInfo
import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

/**
 * As a data class, equals and hashCode compare the list element by element.
 */
data class PageConstantInfo(
        var list: ArrayList<ClientContactInfo>? = null) : BaseModel()
