package com.wellatra.library.groups.rxnetwork.upload;

import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;

/**
 * Events of one upload. Every method has an empty default, so a listener overrides only what it
 * needs (overrides may call super).
 */
public interface IUploadListener {

    /** The request is about to be sent. */
    default void onStartUpload() {
    }

    /**
     * Part of the body has been written.
     *
     * @param progress      fraction written, 0 to 1
     * @param contentLength the body's total length in bytes
     */
    default void onProgress(float progress, long contentLength) {
    }

    /** The upload was cancelled before it ended. */
    default void onCancelUpload() {
    }

    /** The server answered. */
    default void onEndUpload(WResult<String> wResult) {
    }

    /** The upload failed. */
    default void onError(Throwable throwable) {
    }
}
