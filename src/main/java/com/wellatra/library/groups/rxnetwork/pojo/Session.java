/*
 * Holds only the token; subclasses add fields, and BaseRequest's type parameter carries them into
 * the body.
 */
package com.wellatra.library.groups.rxnetwork.pojo;

/**
 * The caller's session sent with every request; apps extend it with their own ids.
 */
public class Session {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
