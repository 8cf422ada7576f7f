/*
 * A base for router actions called from a WebView. doAction reads a JSON string and a controller
 * from extMap, parses the JSON through getType() into a WebBaseObject, stores it, and then calls
 * the subclass's doActionInternal. Subclasses reply with callBackJs, which wraps a code, message
 * and data in a BaseWebResp. It sends that response through the stored controller together with
 * the stored WebBaseObject. The controller is taken from extMap before the early return, so every
 * call replaces it, even when parsing is skipped.
 */
package com.wellatra.library.groups.webviewsdk.actionrouter.base

import android.content.Context
import android.os.Bundle

import com.wellatra.library.groups.webviewsdk.controler.IWebViewMethodController
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.webviewsdk.enity.resp.BaseWebResp
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction

import java.lang.reflect.Type

abstract class BaseWebV2Action<T> : IWRouterAction {
    /**
     * 表示WebView的数据
     */
    protected var webBaseObject: WebBaseObject<T>? = null

    /**
     * WebView方法调用
     */
    var webViewMethodController: IWebViewMethodController? = null
        protected set


    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        val json = extMap["param"] as? String
        webViewMethodController = extMap["webViewMethodController"] as? IWebViewMethodController
        if (context == null || json == null || json.isEmpty()) {
            return
        }
        // Parsing uses the overridable getType(), which by default yields WebBaseObject<Any?>, so
        // subclasses needing a concrete T must override getType().
        val webDataEt: WebBaseObject<T>? = WJSON.parseObject(json, getType())
        if (webDataEt != null) {
            this.webBaseObject = webDataEt
            doActionInternal(context, bundle, extMap)
        }
    }

    open fun getType(): Type {
        return object : WTypeReference<WebBaseObject<Any?>>() {}.type
    }

    abstract fun doActionInternal(
        context: Context,
        bundle: Bundle?,
        extMap: HashMap<String, Any>
    )

    /**
     * 回调到js
     *
     * @param statusCode
     * @param message
     * @param data
     */
    protected fun callBackJs(statusCode: Int = 0, message: String? = null, data: Any? = null) {
        // Nothing is sent until a doAction call has parsed and stored a request object. A null
        // controller also turns the call into a no-op.
        if (webBaseObject == null) {
            return
        }
        val webResp: BaseWebResp<Any?> = BaseWebResp()
        webResp.code = statusCode
        webResp.message = message
        webResp.data = data
        webViewMethodController?.callBackJs(
            webBaseObject!!,
            webResp as BaseWebResp<*>
        )
    }
}
