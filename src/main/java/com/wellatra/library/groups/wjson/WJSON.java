/*
 * Static facade over fastjson. Serialising delegates straight to JSON.toJSONString. Every parse
 * method runs the matching fastjson parse inside a try that rewraps JSONException as
 * WJSONException, keeping the message and the original as cause. Because WJSONException extends
 * JSONException, code that catches either type still sees these failures. Object parsing returns
 * the WJSONObject wrapper, while array parsing returns fastjson's JSONArray as it is.
 */
package com.wellatra.library.groups.wjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.wellatra.library.groups.wjson.exception.WJSONException;

import java.lang.reflect.Type;

/**
 * JSON entry point of the app; the work is done by fastjson. fastjson's parse errors are passed on
 * as {@link WJSONException}, so callers can tell a bad payload from other failures.
 */
public final class WJSON {

    /**
     * No instances; every member is static.
     */
    private WJSON() {
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        return JSON.toJSONString(object, prettyFormat);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (JSONException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }

    public static <T> T parseObject(String text, Type type) {
        try {
            return JSON.parseObject(text, type);
        } catch (JSONException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }

    /**
     * Pass an anonymous WTypeReference subclass so that the full generic type, such as a list of
     * FileInfoResp, is kept at run time.
     */
    public static <T> T parseObject(String text, WTypeReference<T> typeReference) {
        try {
            return JSON.parseObject(text, typeReference);
        } catch (JSONException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }

    /**
     * @return the object, or null for empty text; text that is not a JSON object throws
     * {@link WJSONException}
     */
    public static WJSONObject parseWJSONObject(String text) {
        try {
            JSONObject object = JSON.parseObject(text);
            // The parsed object is wrapped in a WJSONObject through its map constructor; a null
            // parse result stays null.
            return object == null ? null : new WJSONObject(object);
        } catch (JSONException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }

    /**
     * @return the array, or null for empty text; text that is not a JSON array throws
     * {@link WJSONException}
     */
    public static JSONArray parseWJSONArray(String text) {
        try {
            return JSON.parseArray(text);
        } catch (JSONException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }
}
