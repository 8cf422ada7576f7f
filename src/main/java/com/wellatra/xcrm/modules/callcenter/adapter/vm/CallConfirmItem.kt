/*
 * Mutable row model with every property nullable; type defaults to -1, the rest to null, so rows
 * can be filled later.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.vm

import com.wellatra.xcrm.model.CallPhoneFieldInfo
import com.wellatra.xcrm.model.LabelTagInfo

data class CallConfirmItem(
    var isTop: Boolean? = null,
    var type: Int? = -1,
    var phoneCountMessage: String? = null,
    var businessName: String? = null,
    var businessTagList: MutableList<LabelTagInfo>? = null,
    var contactName: String? = null,
    var phoneInfo: CallPhoneFieldInfo? = null
)
