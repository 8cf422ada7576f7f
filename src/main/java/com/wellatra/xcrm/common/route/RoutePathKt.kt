package com.wellatra.xcrm.common.route

import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.util.UriUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject

/**
 * Adds or replaces one key in the JSON "param" of a route and returns the new route; any other
 * query keys are dropped.
 */
fun String.addRouteParam(name: String, value: Any?): String {
    // A null value leaves the route untouched, so no key is ever stored with a null value.
    if (value == null) {
        return this
    }

    // Starts as null and is only set when an existing "param" holds a JSON object that parses.
    var extra: WJSONObject? = null
    // The second argument is passed as true; the map returned here is read for the "param" key
    // only.
    val queryMap = UriUtil.getUrlParam(this, true)
    if (queryMap.isNotEmpty()) {
        queryMap["param"]?.let {
            // An empty "param" is skipped, so the parser only ever sees non-empty text.
            if (it.isNotEmpty()) {
                try {
                    // A "param" that fails to parse is logged and dropped, and a fresh object is
                    // used in its place.
                    extra = WJSON.parseWJSONObject(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    // If there was no query, no "param", or it did not parse, the new key goes into an empty
    // object.
    extra = extra ?: WJSONObject()
    // put replaces a key that is already there, so the last call for a name wins.
    extra!!.put(name, value)
    // Only the path is kept, so query keys other than "param" are lost; for example,
    // "/a?x=1&param={"k":1}" with ("m",2) gives "/a" with param {"k":1,"m":2}, and x is gone.
    val path = UriConverter.parse(this).path
    return RoutePath.withParam(path, extra!!)
}
