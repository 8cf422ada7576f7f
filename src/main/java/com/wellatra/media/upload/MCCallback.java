/*
 * onProgress may fire many times before the result. An upload refused before sending reports
 * onFail on the calling thread, not on a network thread.
 */
package com.wellatra.media.upload;

import com.wellatra.media.resp.FileInfoResp;

/**
 * Events of one media centre upload; they arrive on a network thread.
 */
public interface MCCallback {

    /**
     * @param code the media centre's error code, the HTTP status, or "-1" when the server was not
     *             reached or its answer could not be read
     */
    void onFail(String code, String errorMsg);

    /**
     * @param progress percent of {@code total} written, 0 to 100
     */
    void onProgress(long total, long current, int progress);

    void onSuccess(FileInfoResp fileInfo);
}
