/*
 * Models the response envelope: errcode, errmsg and data are the body's fields, and T is the
 * payload type each API chooses. request is a runtime-only link, kept out of JSON both by the
 * transient modifier and by the JSONField flags on its accessors.
 */
package com.wellatra.library.groups.rxnetwork.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import okhttp3.Request;

/**
 * The envelope every API answers with: errcode 0 is success, anything else a failure described by
 * errmsg; data holds the payload.
 */
public class BaseResponse<T> {

    /**
     * ResponseSubscriberV2 compares errcode with this value to route each item to success or
     * failure.
     */
    public static final long SUCCESS = 0;

    private long errcode;
    private String errmsg;
    private T data;
    /** The HTTP request that produced this response; set by NetworkClient, never serialised. */
    private transient Request request;

    public long getErrcode() {
        return errcode;
    }

    public void setErrcode(long errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * With both flags off, fastjson neither writes the Request nor tries to build one from a body.
     */
    @JSONField(serialize = false, deserialize = false)
    public Request getRequest() {
        return request;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setRequest(Request request) {
        this.request = request;
    }
}
