/*
 * Default methods turn RxJava's four signals into three callbacks, so an implementer writes only
 * onSuccess, onFailure and onFinish. For a failed response, onFailure's code is the errcode as
 * text: errcode 3 arrives as "3", together with errmsg and the response itself.
 */
package com.wellatra.library.groups.rxnetwork.subscribers;

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

/**
 * Subscriber of API calls that sorts results: a {@link BaseResponse} whose errcode is not
 * {@link BaseResponse#SUCCESS} goes to {@link #onFailure} with its errcode and errmsg, any other
 * item to {@link #onSuccess}; a stream error goes to {@link #onFailure} with no code, message or
 * item. {@link #onFinish} follows the end of the stream, normal or not.
 */
public interface ResponseSubscriberV2<T> extends FlowableSubscriber<T> {

    void onSuccess(T t);

    void onFailure(String code, String message, T t, Throwable e);

    void onFinish();

    @Override
    default void onSubscribe(Subscription s) {
        // Requesting everything at once means the stream is never held back by backpressure.
        s.request(Long.MAX_VALUE);
    }

    @Override
    default void onNext(T t) {
        // Only BaseResponse items are checked; an item of any other type always goes to onSuccess.
        if (t instanceof BaseResponse && ((BaseResponse<?>) t).getErrcode() != BaseResponse.SUCCESS) {
            BaseResponse<?> response = (BaseResponse<?>) t;
            onFailure(String.valueOf(response.getErrcode()), response.getErrmsg(), t, null);
        } else {
            onSuccess(t);
        }
    }

    @Override
    default void onError(Throwable e) {
        // onFailure runs before onFinish, so onFinish sees the error already handled.
        onFailure(null, null, null, e);
        onFinish();
    }

    @Override
    default void onComplete() {
        onFinish();
    }
}
