/*
 * Holds the request envelope as a plain bean whose four parts are filled through setters, while
 * toJson passes the whole object to WJSON.toJSONString. The type parameter S lets an app carry its
 * own Session subclass, so that subclass's fields go into the body too.
 */
package com.wellatra.library.groups.rxnetwork.pojo;

import com.wellatra.library.groups.wjson.WJSON;

/**
 * The envelope every request body is sent in: the call's data with the session, the system facts
 * and a signature over the rest.
 */
public class BaseRequest<S extends Session> {

    /**
     * Typed as Object so a payload of any class can be wrapped.
     */
    private Object data;
    private S session;
    private SystemParam system;
    private String sign;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public S getSession() {
        return session;
    }

    public void setSession(S session) {
        this.session = session;
    }

    public SystemParam getSystem() {
        return system;
    }

    public void setSystem(SystemParam system) {
        this.system = system;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * This request as JSON; a sign that is not set yet (null) is left out, so the text signed is
     * the body without its sign.
     */
    public String toJson() {
        // Because sign is a field of this object, take the text to sign before calling setSign;
        // calling toJson after setSign gives the full body with the sign.
        return WJSON.toJSONString(this);
    }
}
