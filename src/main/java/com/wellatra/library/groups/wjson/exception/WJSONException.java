/*
 * Subclasses JSONException, so catch blocks written for fastjson's exception also catch this one.
 */
package com.wellatra.library.groups.wjson.exception;

import com.alibaba.fastjson.JSONException;

/**
 * Thrown when JSON text cannot be parsed into the requested type.
 */
public class WJSONException extends JSONException {

    public WJSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
