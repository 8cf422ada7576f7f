/*
 * Holds an SMS result's confirmation tip and a non-null Int status defaulting to -1.
 */
package com.wellatra.xcrm.model

class
SMSResultInfo(
    var confirmTip: String? = null,
    var status: Int = -1
)
