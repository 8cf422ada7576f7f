/*
 * Names the client platform sent with each request; ANDROID is the only value.
 */
package com.wellatra.library.groups.rxnetwork.pojo;

/**
 * The client platform named in {@link SystemParam#getApplication()}.
 */
public enum Application {
    ANDROID
}
