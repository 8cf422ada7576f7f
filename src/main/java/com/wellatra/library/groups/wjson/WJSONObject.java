/*
 * Adds no behaviour to fastjson's JSONObject; the map constructor lets WJSON wrap an object it has
 * just parsed.
 */
package com.wellatra.library.groups.wjson;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A JSON object: a string-keyed map with fastjson's typed getters (getString, getJSONObject ...).
 */
public class WJSONObject extends JSONObject {

    public WJSONObject() {
        super();
    }

    public WJSONObject(Map<String, Object> map) {
        super(map);
    }
}
