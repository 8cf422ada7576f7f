/*
 * Holds one home-page response: briefing, funnel, app and hot-spot lists, a completion target,
 * plus hasNext and nextToken.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Every field is nullable; hasNext starts as false, all others as null.
 */
class HomeInfo(
  var briefingList: List<BriefingInfo>? = null,
  var completionTarget: CompletionTarget? = null,
  var salesFunnelList: List<SalesFunnel>? = null,
  var appList: List<CustomerAbilityInfo>? = null,
  var list: List<HotSpotInfo>? = null,
  var hasNext: Boolean? = false,
  var nextToken: Long? = null,
) : BaseModel()
