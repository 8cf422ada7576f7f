/*
 * Builds multipart uploads on a NetworkClient's OkHttpClient, outside Retrofit. uploadImgString
 * and uploadString delegate to uploadFlowable, which wraps one blocking execute call in a
 * Flowable, adds the retry rule and listener hooks, picks the scheduler and binds the stream to
 * the owner given at construction. execute assembles the body from addFiles and params, wraps it
 * in ProgressRequestBody when a listener is present, resolves the URL against the base URL and
 * turns the response into a WResult.
 */
package com.wellatra.library.groups.rxnetwork.common;

import android.arch.lifecycle.LifecycleOwner;

import com.wellatra.library.groups.rxnetwork.NetworkClient;
import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;
import com.wellatra.library.groups.rxnetwork.upload.IUploadListener;
import com.wellatra.library.groups.rxnetwork.util.RxLifecycle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.Response;

/**
 * Multipart uploads through a {@link NetworkClient} (its base URL, interceptors and timeouts).
 * Each upload posts one multipart/form-data request: a file part per entry of {@code files} and
 * {@code file} (part name to file path; {@code file} is an IdentityHashMap so one name may occur
 * several times) and a text part per entry of {@code params}. The answer's body text comes back
 * as a {@link WResult}; an HTTP error status comes back as an error response, not as a stream
 * error. Uploads run on the given scheduler (io by default) and end when the lifecycle owner is
 * destroyed.
 */
public class CommonClient {

    private final NetworkClient networkClient;
    private final LifecycleOwner lifecycleOwner;

    /**
     * @param lifecycleOwner may be null: uploads then are not bound to a lifecycle
     */
    public CommonClient(NetworkClient networkClient, LifecycleOwner lifecycleOwner) {
        this.networkClient = networkClient;
        this.lifecycleOwner = lifecycleOwner;
    }

    /** Uploads image files ({@code image/*}). */
    public Flowable<WResult<String>> uploadImgString(String url, HashMap<String, String> files,
                                                     IdentityHashMap<String, String> file,
                                                     HashMap<String, String> params) {
        // No listener, no retry and a null scheduler, so this runs once on the io scheduler.
        return uploadFlowable(url, files, file, params, "image/*", null, 0, null);
    }

    /** Uploads files of the given media type. */
    public Flowable<WResult<String>> uploadString(String url, HashMap<String, String> files,
                                                  IdentityHashMap<String, String> file,
                                                  HashMap<String, String> params, String mediaType) {
        return uploadFlowable(url, files, file, params, mediaType, null, 0, null);
    }

    /**
     * Uploads files of the given media type and reports to {@code listener}: onStartUpload before
     * sending, onProgress while the body is written, onCancelUpload if the stream is cancelled
     * first. The end and errors are left to the caller, who gets them from the stream.
     *
     * @param retryCount how many times the upload is tried again after an I/O error
     * @param scheduler  where the upload runs; null for the io scheduler
     */
    public Flowable<WResult<String>> uploadFlowable(final String url, final HashMap<String, String> files,
                                                    final IdentityHashMap<String, String> file,
                                                    final HashMap<String, String> params,
                                                    final String mediaType,
                                                    final IUploadListener listener,
                                                    final int retryCount,
                                                    Scheduler scheduler) {
        // Nothing is sent until subscription; each subscription, a retry included, calls
        // onStartUpload again and rebuilds the request.
        Flowable<WResult<String>> flowable = Flowable.fromCallable(() -> {
            if (listener != null) listener.onStartUpload();
            return execute(url, files, file, params, mediaType, listener);
        });
        if (retryCount > 0) {
            // retry(n) resubscribes at most n more times, so retryCount 2 allows three tries. A
            // missing file raises FileNotFoundException, an IOException subclass that is excluded
            // because another try would fail the same way.
            flowable = flowable.retry(retryCount, e -> e instanceof IOException && !(e instanceof FileNotFoundException));
        }
        if (listener != null) {
            flowable = flowable.doOnCancel(listener::onCancelUpload);
        }
        // subscribeOn moves the blocking execute, file checks and network included, onto that
        // scheduler.
        flowable = flowable.subscribeOn(scheduler != null ? scheduler : Schedulers.io());
        return RxLifecycle.bind(flowable, lifecycleOwner);
    }

    private WResult<String> execute(String url, Map<String, String> files, Map<String, String> file,
                                    Map<String, String> params, String mediaType,
                                    IUploadListener listener) throws IOException {
        // An unparsable media type gives null, so file parts then carry no content type.
        MediaType type = MediaType.parse(mediaType);
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // files parts come before file parts, then text params; within each map the order is the
        // map's own iteration order.
        addFiles(multipart, files, type);
        addFiles(multipart, file, type);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null param value is sent as an empty string instead of being dropped.
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        RequestBody body = multipart.build();
        // The wrapper forwards content type, boundary included, and length, so the request is
        // unchanged apart from the progress reports.
        if (listener != null) body = new ProgressRequestBody(body, listener);
        // Absolute http or https URLs are used as given; others join the base URL with one slash,
        // e.g. "upload/img" and "/upload/img" both become base + "/upload/img".
        String fullUrl = url.startsWith("http://") || url.startsWith("https://")
                ? url : networkClient.getBaseUrl() + (url.startsWith("/") ? url : "/" + url);
        Request request = new Request.Builder().url(fullUrl).post(body).build();
        // try-with-resources closes the response, and with it the body, once the WResult is built.
        try (okhttp3.Response raw = networkClient.getOkHttpClient().newCall(request).execute()) {
            ResponseBody responseBody = raw.body();
            okhttp3.Response bare = raw.newBuilder().body(null).build();
            if (!raw.isSuccessful()) {
                // Error bodies are copied to memory so they stay readable after the response
                // closes.
                ResponseBody copy = ResponseBody.create(responseBody.bytes(), responseBody.contentType());
                return WResult.response(Response.<String>error(copy, bare));
            }
            // string() reads the whole body before the response is closed.
            return WResult.response(Response.success(responseBody.string(), bare));
        }
    }

    private static void addFiles(MultipartBody.Builder multipart, Map<String, String> files, MediaType type)
            throws FileNotFoundException {
        if (files == null) return;
        for (Map.Entry<String, String> entry : files.entrySet()) {
            File f = new File(entry.getValue());
            // Directories and missing paths fail the whole upload before any request is sent.
            if (!f.isFile()) throw new FileNotFoundException(entry.getValue());
            // The part's filename is the file's own name, not the map key.
            multipart.addFormDataPart(entry.getKey(), f.getName(), RequestBody.create(f, type));
        }
    }

    /** Reports how much of the wrapped body has been written. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final IUploadListener listener;

        ProgressRequestBody(RequestBody delegate, IUploadListener listener) {
            this.delegate = delegate;
            this.listener = listener;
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
            // contentLength may be -1 when unknown; then no progress is reported.
            final long total = contentLength();
            // Bytes are counted where the buffered wrapper hands them on to the real sink, so
            // progress follows what has actually been written onward.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Progress is a fraction capped at 1, sent with the total; e.g. 2 500 of 10
                    // 000 bytes gives 0.25.
                    if (total > 0) listener.onProgress(Math.min(1f, (float) written / total), total);
                }
            });
            delegate.writeTo(counting);
            // Flushing pushes the last buffered bytes through the counter, so the final report
            // reaches 1.
            counting.flush();
        }
    }
}
