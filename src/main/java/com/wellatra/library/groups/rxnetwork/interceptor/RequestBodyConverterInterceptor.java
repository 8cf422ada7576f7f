package com.wellatra.library.groups.rxnetwork.interceptor;

/**
 * Turns the data of a call into the object that is sent as its JSON body (for instance wrapped in
 * an envelope and signed). NetworkClient calls it for every request with a body.
 */
public interface RequestBodyConverterInterceptor {

    /**
     * @param baseUrl the client's base URL
     * @param value   the call's {@code @Body} argument, or the object built from its
     *                {@code @BodyField} arguments, or null when it has neither
     * @return the object to serialise as the body
     */
    Object convert(String baseUrl, Object value);
}
