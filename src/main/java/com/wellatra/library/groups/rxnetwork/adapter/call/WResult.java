/*
 * Wraps a Retrofit Response so that a success and an HTTP error status both reach a subscriber as
 * a value; the factory refuses null, so response() never returns null.
 */
package com.wellatra.library.groups.rxnetwork.adapter.call;

import retrofit2.Response;

/**
 * The outcome of one HTTP call: the Retrofit response it got (success or HTTP error).
 */
public final class WResult<T> {

    private final Response<T> response;

    private WResult(Response<T> response) {
        this.response = response;
    }

    public static <T> WResult<T> response(Response<T> response) {
        if (response == null) throw new NullPointerException("response == null");
        return new WResult<>(response);
    }

    public Response<T> response() {
        return response;
    }
}
