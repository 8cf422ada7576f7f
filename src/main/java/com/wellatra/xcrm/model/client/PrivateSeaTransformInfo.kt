/*
 * Mutable holder describing a transform screen: identifying names, two field lists, button labels
 * and a component type, all nullable.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

/**
 * list and exisCoustomer both hold MultiplexfieldInfo, so only the property used marks their role.
 */
class PrivateSeaTransformInfo(
        var name: String? = null,
        var apiName: String? = null,
        var objectKey: String? = null,
        var list: ArrayList<MultiplexfieldInfo>? = null,
        var buttonName: String? = null,
        var exisCoustomer: ArrayList<MultiplexfieldInfo>? = null,
        var closeButton: String? = null,
        var componentType: Int? = null
) : BaseModel()
