/*
 * Checks locally first, then builds the multipart body, wraps it in ProgressBody and queues it on
 * MCManager's shared OkHttpClient. Local failures (no init, no file) are reported at once with
 * "-1". The reply is handled on OkHttp's callback thread. There, an HTTP error, a code other than
 * "0" or a reply without a url ends in onFail, and only a complete reply reaches onSuccess.
 */
package com.wellatra.media.upload;

import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.library.groups.wjson.WJSONObject;
import com.wellatra.media.MCManager;
import com.wellatra.media.req.RiskReq;
import com.wellatra.media.resp.FileInfoResp;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Uploads to the media centre: a multipart/form-data POST to
 * {@code MCManager.MEDIA_CENTER_URL + "/upload/audio"} with header {@code X-MC-AppId} and the parts
 * {@code file} (the file) and {@code risk} (the RiskReq as JSON). The media centre answers
 * {@code {"code":"0","msg":"...","data":{"url":"..."}}}; any other code is a failure.
 */
public final class MCUploadHelper {

    static final String UPLOAD_AUDIO_PATH = "/upload/audio";
    /**
     * Code for failures seen on this side: local checks, network errors, and answers that cannot
     * be read or carry no url.
     */
    private static final String CODE_LOCAL = "-1";
    private static final String CODE_SUCCESS = "0";

    private MCUploadHelper() {
    }

    /** Starts the upload of an audio file; the callback gets progress and then one result. */
    public static void uploadAudio(String path, RiskReq riskReq, final MCCallback callback) {
        MCManager manager = MCManager.getInstance();
        // Nothing is sent without an app id, which fills the X-MC-AppId header.
        if (!manager.isInitialized()) {
            callback.onFail(CODE_LOCAL, "MCManager.init was not called");
            return;
        }
        File file = new File(path);
        // False both for a missing path and for a directory.
        if (!file.isFile()) {
            callback.onFail(CODE_LOCAL, "file not found: " + path);
            return;
        }
        // A null riskReq becomes an empty RiskReq, so the risk part is always sent and the default
        // check applies.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("audio/*")))
                .addFormDataPart("risk", WJSON.toJSONString(riskReq == null ? new RiskReq() : riskReq))
                .build();
        Request request = new Request.Builder()
                .url(MCManager.MEDIA_CENTER_URL + UPLOAD_AUDIO_PATH)
                .header("X-MC-AppId", manager.getAppId())
                .post(new ProgressBody(body, callback))
                .build();
        manager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(CODE_LOCAL, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Read once, before the status check, so an error reply's text can serve as
                    // its message; an empty body falls back to the status message.
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        callback.onFail(String.valueOf(response.code()), text.isEmpty() ? response.message() : text);
                        return;
                    }
                    // Empty text yields null; text that is not a JSON object throws
                    // WJSONException, which the catch below turns into a "-1" failure.
                    WJSONObject answer = WJSON.parseWJSONObject(text);
                    String code = answer == null ? null : answer.getString("code");
                    if (!CODE_SUCCESS.equals(code)) {
                        // E.g. {"code":"7","msg":"x"} gives onFail("7","x"); a missing code
                        // becomes "-1", and a missing msg becomes the text "null".
                        callback.onFail(code == null ? CODE_LOCAL : code,
                                answer == null ? "empty answer" : String.valueOf(answer.getString("msg")));
                        return;
                    }
                    FileInfoResp fileInfo = answer.getObject("data", FileInfoResp.class);
                    if (fileInfo == null || fileInfo.getUrl() == null) {
                        callback.onFail(CODE_LOCAL, "answer has no file url");
                        return;
                    }
                    callback.onSuccess(fileInfo);
                } catch (IOException | RuntimeException e) {
                    callback.onFail(CODE_LOCAL, String.valueOf(e.getMessage()));
                } finally {
                    // Runs on every path, early returns included, and releases the response.
                    response.close();
                }
            }
        });
    }

    /** Reports the written share of the wrapped body in percent. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final MCCallback callback;

        ProgressBody(RequestBody delegate, MCCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total covers the whole multipart body, boundaries and the risk part included, not
            // only the file.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Skipped for an unknown (-1) or zero length, which also avoids dividing by
                    // zero; e.g. 500 of 2000 bytes gives 25.
                    if (total > 0) callback.onProgress(total, written, (int) (written * 100 / total));
                }
            });
            delegate.writeTo(counting);
            // The buffer holds bytes until flushed; without this the last bytes and the final
            // progress would not reach the request sink.
            counting.flush();
        }
    }
}
