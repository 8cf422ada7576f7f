/*
 * Bundles nullable ids, stage, scene, source, phone and call fields, plus an excludeIds list, into
 * one BaseModel.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Every field defaults to null, so named arguments can set any subset.
 */
class ClientDetailRoutePageInfo(
    var id: String? = null,
    var objectId: String? = null,
    var stage: String? = null,
    var opLogTabStr: String? = null,
    var scene: String? = null,
    var sourceId: String? = null,
    var sourceStage: String? = null,
    var fromeWhere: String? = null,
    var phoneNumber: String? = null,
    var callId: String? = null,
    var contactId: String? = null,

    var excludeIds: List<String>? = null
) : BaseModel()
