/*
 * Splits a URL's query string into a key-to-value map, optionally URL-decoding each key and value.
 */
package com.wellatra.library.groups.common.util

import java.net.URLDecoder

/**
 * 地址工具
 */
object UriUtil {

    /**
     * 取地址中 ? 之后、# 之前的参数。一个键出现多次时取最后一个；没有 = 的键值为空串。
     *
     * @param isDecode 是否对键和值做 URL 解码（UTF-8）
     */
    @JvmStatic
    @JvmOverloads
    fun getUrlParam(url: String?, isDecode: Boolean = false): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (url.isNullOrEmpty()) return params
        val queryStart = url.indexOf('?')
        if (queryStart < 0) return params
        var query = url.substring(queryStart + 1)
        val fragmentStart = query.indexOf('#')
        if (fragmentStart >= 0) {
            query = query.substring(0, fragmentStart)
        }
        // Example: a?x=1&y&x=2#f gives {x=2, y=""}: the fragment is cut first, y has no '=' so its
        // value is empty, and the later x overwrites the earlier one.
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            // Only the first '=' splits the pair, so "k=a=b" gives the value "a=b".
            var key = if (eq >= 0) pair.substring(0, eq) else pair
            var value = if (eq >= 0) pair.substring(eq + 1) else ""
            if (isDecode) {
                key = decode(key)
                value = decode(value)
            }
            // Pairs with an empty key, such as "=v", are dropped; the check runs after decoding.
            if (key.isNotEmpty()) {
                params[key] = value
            }
        }
        return params
    }

    private fun decode(text: String): String {
        // Decoding also turns '+' into a space; a malformed escape such as "%zz" makes URLDecoder
        // throw, and the raw text is kept.
        return try {
            URLDecoder.decode(text, "UTF-8")
        } catch (e: Throwable) {
            text
        }
    }
}
