/*
 * Holds a captcha URL with its ticket and randstr values, all nullable.
 */
package com.wellatra.xcrm.model

class CaptchaTicketInfo(
    var url: String? = null,
    var ticket: String? = null,
    var randstr: String? = null
)
