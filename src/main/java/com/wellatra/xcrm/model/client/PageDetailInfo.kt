/*
 * Mutable data class gathering what one detail page shows: header, tabs, body entries, fields,
 * permissions, process, related items and label.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

/**
 * Defaults differ: edit starts true, isCreateUser is a non-null false, and all others are null.
 * Four lists plus editSaleStage share the DetailTopInfo type, so only the holding property tells
 * their roles apart. Generated equals covers all sixteen properties.
 */
data class PageDetailInfo(
        var title: String? = null,
        var tabList: ArrayList<DetailTopInfo>? = null,
        var publicSeaId: String? = null,
        var edit: Boolean? = true,
        var body: ArrayList<DetailTopInfo>? = null,
        var list: ArrayList<MultiplexfieldInfo>? = null,
        var head: DetailTopHeadInfo? = null,
        var createUser: String? = null,
        var isCreateUser: Boolean = false,
        var add: ArrayList<DetailTopInfo>? = null,
        var otherPermission: ArrayList<DetailTopInfo>? = null,
        var editSaleStage: DetailTopInfo? = null,
        var process: ProgressInfo? = null,
        var relevant: ArrayList<RelevantInfo>? = null,
        var label: LabelInfo? = null,
        var isPrivate: Int? = null) : BaseModel()
