/*
 * Holds SMS content tip texts and two nullable Int piece counts with non-null defaults.
 */
package com.wellatra.xcrm.model

class SMSCopyInfo(
    var contentCountTip: String? = null,
    var contentRuleTip: String? = null,
    var numberPieces: Int? = 67,
    var firstNumberPieces:Int?=70
)
