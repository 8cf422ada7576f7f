/*
 * Declares what a WebView host offers to actions: resizing, answering a request's WebBaseObject
 * with a BaseWebResp, calling script methods, raising web events and reporting release.
 */
package com.wellatra.library.groups.webviewsdk.controler

import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.webviewsdk.enity.resp.BaseWebResp

interface IWebViewMethodController {

    fun setWebSize(width: Int, height: Int)

    fun callBackJs(webBaseObject: WebBaseObject<*>, data: BaseWebResp<*>)

    fun callJavaScript(method: String, json: String, jsObjName: String)
    fun hasRelease(): Boolean

    fun callWebEvent(eventName: String, eventJsonInfo: Any?)
}
