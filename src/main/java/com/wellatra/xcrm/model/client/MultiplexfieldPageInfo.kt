/*
 * Mutable holder for a titled page whose fields arrive grouped, with an attached change log.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

/**
 * Every property defaults to null, so callers must check list before iterating.
 */
class MultiplexfieldPageInfo(
        var id: String? = null,
        var list: ArrayList<MultiplexfieldGroupInfo>? = null,
        var synChangeLog: SynChangeLog? = null,
        var title: String? = null) : BaseModel()
