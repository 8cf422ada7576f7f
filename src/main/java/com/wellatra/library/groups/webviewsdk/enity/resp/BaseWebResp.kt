/*
 * A fresh instance already reads as success, since code starts at 0; data and message start null.
 */
package com.wellatra.library.groups.webviewsdk.enity.resp

/**
 * The answer a native action returns to the web page: a status code (0 for success), an
 * optional message and the result data.
 */
class BaseWebResp<T> {
    var code: Int = 0
    var data: T? = null
    var message: String? = null
}
