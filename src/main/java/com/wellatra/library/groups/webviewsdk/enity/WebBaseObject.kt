/*
 * A plain holder: data stays null until a parser fills it from the page's JSON.
 */
package com.wellatra.library.groups.webviewsdk.enity

/**
 * A request from the web page to a native action: the page's "param" JSON parsed with the
 * action's type, whose payload is data.
 */
class WebBaseObject<T> {
    var data: T? = null
}
