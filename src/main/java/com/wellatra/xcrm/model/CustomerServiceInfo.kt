/*
 * Bundles an optional URL, a required display flag and optional share details.
 */
package com.wellatra.xcrm.model

data class CustomerServiceInfo(var url:String? = null,
                               var displayUrl:Boolean,   //是否打开客服
                               var shareInfo:InviteShareInfo? = null)
