/*
 * Turns annotated service interfaces into HTTP calls over one OkHttpClient and one Retrofit
 * instance built from the Builder. create returns a dynamic proxy; on its first call each
 * interface method is parsed into a ServiceMethod, cached by Method, holding the full URL, which
 * arguments make up the body, the retry count, and the call adapter and response converter
 * Retrofit picks for its return type. Each call goes through ServiceMethod.invoke, which builds
 * the JSON POST request and wraps it in a RetryCall that the adapter turns into the method's
 * result. RetryCall runs the attempts on the shared OkHttpClient and parses answers with the
 * converter from WJSONConverterFactory.
 */
package com.wellatra.library.groups.rxnetwork;

import android.arch.lifecycle.LifecycleOwner;
import android.util.Log;

import com.wellatra.library.groups.rxnetwork.interceptor.RequestBodyConverterInterceptor;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.rxnetwork.util.RxLifecycle;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.library.groups.wjson.WJSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Invocation;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.ext.BodyField;
import retrofit2.http.ext.RetryCount;
import retrofit2.http.ext.UrlPath;

/**
 * HTTP client of the API services. {@link #create} gives an implementation of a service
 * interface whose methods are declared with {@code @POST} (relative path), an optional
 * {@code @UrlPath} on the interface (path prefix), and parameters marked {@code @Body} (the whole
 * data) or {@code @BodyField} (one field of the data object). A call posts
 * base URL + prefix + path with a JSON body: the data, passed through the
 * {@link RequestBodyConverterInterceptor} when one is set. The answer is parsed with WJSON into the
 * method's result type. Results are {@code Flowable} (run on the io scheduler, delivered on the
 * main thread, ended when the lifecycle owner is destroyed) or retrofit {@code Call}. A call that
 * fails with an I/O error is tried again {@code @RetryCount} times (default
 * {@link #DEFAULT_RETRY_COUNT}).
 */
public class NetworkClient {

    private static final String TAG = "NetworkClient";

    /** Retries of a call whose method has no {@code @RetryCount}. */
    public static final int DEFAULT_RETRY_COUNT = 1;

    /** Pause between two tries of a failed call. */
    private static final long RETRY_DELAY_MS = 500;

    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    private final String baseUrl;
    private final boolean forceBody;
    private final RequestBodyConverterInterceptor requestBodyConverterInterceptor;
    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;
    /**
     * Shared by every proxy this client creates, whatever their owner, so a method's annotations
     * are read once.
     */
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    private NetworkClient(Builder builder) {
        // Kept without a trailing slash so URL building can put exactly one slash before prefix
        // and path; a null base URL fails here.
        this.baseUrl = stripSlash(builder.baseUrl);
        this.forceBody = builder.forceBody;
        this.requestBodyConverterInterceptor = builder.requestBodyConverterInterceptor;
        OkHttpClient.Builder http = new OkHttpClient.Builder()
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS);
        // Caller interceptors come first and the debug logger last, so it logs each request as
        // they left it.
        for (Interceptor interceptor : builder.interceptors) {
            http.addInterceptor(interceptor);
        }
        if (builder.debug) {
            http.addInterceptor(chain -> {
                Request request = chain.request();
                Log.d(TAG, "--> " + request.method() + " " + request.url());
                okhttp3.Response response = chain.proceed(request);
                Log.d(TAG, "<-- " + response.code() + " " + request.url());
                return response;
            });
        }
        this.okHttpClient = http.build();
        // Retrofit requires a base URL ending in a slash, so it gets one back, though requests use
        // ServiceMethod's full URL; the io scheduler given to the adapter factory makes adapted
        // Flowables subscribe on io.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .client(okHttpClient)
                .addConverterFactory(new WJSONConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /** The base URL, without a trailing slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * @param owner when not null, Flowable results end (complete) once it is destroyed
     */
    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service, final LifecycleOwner owner) {
        if (!service.isInterface()) throw new IllegalArgumentException(service + " is not an interface");
        // Object's own methods are answered by the proxy without a request: equals by identity,
        // hashCode by identity hash, and toString as the interface name plus that hash in hex.
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            // Any other method, unannotated or default ones included, goes through ServiceMethod,
            // which throws on its first call when @POST is absent.
            return serviceMethod(service, method).invoke(args, owner);
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    private ServiceMethod serviceMethod(Class<?> service, Method method) {
        ServiceMethod serviceMethod = serviceMethods.get(method);
        if (serviceMethod == null) {
            serviceMethod = new ServiceMethod(service, method);
            serviceMethods.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    private static String stripSlash(String url) {
        if (url == null) throw new IllegalArgumentException("baseUrl == null");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** One service method, read once from its annotations. */
    private final class ServiceMethod {
        private final Method method;
        private final String url;
        private final int bodyIndex;
        private final String[] bodyFields;
        private final int retryCount;
        private final CallAdapter<Object, Object> callAdapter;
        private final Converter<ResponseBody, Object> responseConverter;

        @SuppressWarnings("unchecked")
        ServiceMethod(Class<?> service, Method method) {
            this.method = method;
            POST post = method.getAnnotation(POST.class);
            if (post == null) {
                throw new IllegalArgumentException(method + ": only @POST methods are supported");
            }
            UrlPath urlPath = service.getAnnotation(UrlPath.class);
            String prefix = urlPath == null ? "" : stripSlashOrEmpty(urlPath.value());
            String path = post.value();
            this.url = baseUrl + (prefix.startsWith("/") || prefix.isEmpty() ? prefix : "/" + prefix)
                    + (path.startsWith("/") || path.isEmpty() ? path : "/" + path);

            // A method takes either one @Body or @BodyField parameters.
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            int body = -1;
            String[] fields = new String[parameterAnnotations.length];
            // Every parameter needs one of the two annotations. If several carry @Body the last
            // index wins; a parameter with both is the body and also a field.
            for (int i = 0; i < parameterAnnotations.length; i++) {
                for (Annotation annotation : parameterAnnotations[i]) {
                    if (annotation instanceof Body) {
                        body = i;
                    } else if (annotation instanceof BodyField) {
                        fields[i] = ((BodyField) annotation).value();
                    }
                }
                if (body != i && fields[i] == null) {
                    throw new IllegalArgumentException(method + ": parameter " + i + " has neither @Body nor @BodyField");
                }
            }
            this.bodyIndex = body;
            this.bodyFields = fields;
            RetryCount retry = method.getAnnotation(RetryCount.class);
            // Negative values become 0, one try only; without the annotation a call gets
            // DEFAULT_RETRY_COUNT retries, two tries in all.
            this.retryCount = retry == null ? DEFAULT_RETRY_COUNT : Math.max(0, retry.value());

            Annotation[] annotations = method.getAnnotations();
            // Retrofit picks the adapter from the generic return type, e.g. Flowable<User> or
            // Call<User>; the adapter's response type, User here, then selects the converter.
            this.callAdapter = (CallAdapter<Object, Object>) retrofit.callAdapter(method.getGenericReturnType(), annotations);
            this.responseConverter = retrofit.responseBodyConverter(callAdapter.responseType(), annotations);
        }

        private String stripSlashOrEmpty(String prefix) {
            return prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix;
        }

        Object invoke(Object[] args, LifecycleOwner owner) {
            // A method without parameters is invoked with null args; an empty array keeps the
            // index lookups below valid.
            Object[] arguments = args == null ? new Object[0] : args;
            Object data = null;
            if (bodyIndex >= 0) {
                data = arguments[bodyIndex];
            }
            WJSONObject fieldObject = null;
            // Non-null field arguments form one object that, once it exists, replaces the @Body
            // argument. Example: @BodyField("name") "a" and @BodyField("pwd") null send
            // {"name":"a"}; with both null the data stays the @Body argument or null.
            for (int i = 0; i < bodyFields.length; i++) {
                if (bodyFields[i] == null || arguments[i] == null) continue;
                if (fieldObject == null) fieldObject = new WJSONObject();
                fieldObject.put(bodyFields[i], arguments[i]);
            }
            if (fieldObject != null) {
                data = fieldObject;
            }
            // The converter runs when there is data, or on every call with forceBody; it gets the
            // base URL, and its result, null included, becomes the data.
            if (requestBodyConverterInterceptor != null && (data != null || forceBody)) {
                data = requestBodyConverterInterceptor.convert(baseUrl, data);
            }
            RequestBody requestBody;
            if (data == null) {
                // No data means an empty body without a content type.
                requestBody = RequestBody.create(new byte[0], null);
            } else {
                // A String counts as ready JSON and is sent unchanged; anything else is serialized
                // with WJSON.
                String json = data instanceof String ? (String) data : WJSON.toJSONString(data);
                requestBody = RequestBody.create(json, JSON);
            }
            // The Invocation tag lets interceptors find which service method and arguments made
            // this request.
            List<Object> argumentList = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(arguments)));
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(Invocation.class, Invocation.of(method, argumentList))
                    .build();
            // The adapter decides when the RetryCall runs: a Flowable starts it on subscription, a
            // Call is handed back for the caller to execute or enqueue.
            Object result = callAdapter.adapt(new RetryCall(request, retryCount, responseConverter));
            if (result instanceof Flowable) {
                // Only Flowable results are moved to the main thread and bound to the owner; other
                // results return unchanged.
                Flowable<?> flowable = ((Flowable<?>) result).observeOn(AndroidSchedulers.mainThread());
                return RxLifecycle.bind(flowable, owner);
            }
            return result;
        }
    }

    /** A retrofit Call over OkHttp that tries again after I/O errors. */
    private final class RetryCall implements Call<Object> {
        private final Request request;
        private final int retryCount;
        private final Converter<ResponseBody, Object> converter;
        private volatile boolean canceled;
        private volatile boolean executed;
        /**
         * The OkHttp call of the latest attempt, so cancel and timeout act on the one in flight.
         */
        private volatile okhttp3.Call current;

        RetryCall(Request request, int retryCount, Converter<ResponseBody, Object> converter) {
            this.request = request;
            this.retryCount = retryCount;
            this.converter = converter;
        }

        @Override
        public Response<Object> execute() throws IOException {
            markExecuted();
            IOException failure = null;
            // Attempts run from 0 to retryCount inclusive: retryCount 1 gives two tries with one
            // pause between them. Only I/O errors from execute are retried; an HTTP error status
            // returns at once and a parse failure throws at once.
            for (int attempt = 0; attempt <= retryCount; attempt++) {
                // Checked before each attempt, so a cancel between tries stops the retries.
                if (canceled) throw new IOException("Canceled");
                if (attempt > 0) pause();
                okhttp3.Call call = okHttpClient.newCall(request);
                current = call;
                okhttp3.Response raw;
                try {
                    raw = call.execute();
                } catch (IOException e) {
                    failure = e;
                    continue;
                }
                return parse(raw);
            }
            // Reached only after every attempt threw, so failure holds the last I/O error;
            // retryCount is never negative, so the loop runs at least once.
            throw failure;
        }

        @Override
        public void enqueue(final Callback<Object> callback) {
            markExecuted();
            enqueueAttempt(0, callback);
        }

        private void enqueueAttempt(final int attempt, final Callback<Object> callback) {
            okhttp3.Call call = okHttpClient.newCall(request);
            current = call;
            // A cancel that came before this attempt existed cancels it at once; onFailure then
            // sees canceled set and reports instead of retrying.
            if (canceled) call.cancel();
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    // With retryCount 1, the failure of attempt 0 is retried and that of attempt 1
                    // reaches the callback.
                    if (attempt < retryCount && !canceled) {
                        // The pause sleeps on the thread that delivered the failure, before the
                        // next attempt is queued.
                        pause();
                        enqueueAttempt(attempt + 1, callback);
                    } else {
                        callback.onFailure(RetryCall.this, e);
                    }
                }

                @Override
                public void onResponse(okhttp3.Call c, okhttp3.Response raw) {
                    Response<Object> response;
                    try {
                        // A parse failure, such as malformed JSON, reaches onFailure and is not
                        // retried.
                        response = parse(raw);
                    } catch (Throwable t) {
                        callback.onFailure(RetryCall.this, t);
                        return;
                    }
                    callback.onResponse(RetryCall.this, response);
                }
            });
        }

        private void pause() {
            try {
                Thread.sleep(RETRY_DELAY_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for code further up; the next attempt then starts
                // without the full pause.
                Thread.currentThread().interrupt();
            }
        }

        private Response<Object> parse(okhttp3.Response raw) throws IOException {
            ResponseBody body = raw.body();
            try {
                if (!raw.isSuccessful()) {
                    // Copied into memory because the original body is closed in finally; the copy
                    // stays readable from the error response.
                    ResponseBody copy = ResponseBody.create(body.bytes(), body.contentType());
                    return Response.error(copy, raw.newBuilder().body(null).build());
                }
                Object value = converter.convert(body);
                // A BaseResponse also learns the request that produced it.
                if (value instanceof BaseResponse) {
                    ((BaseResponse<?>) value).setRequest(raw.request());
                }
                return Response.success(value, raw.newBuilder().body(null).build());
            } finally {
                // Closes the body on every path, a converter exception included.
                body.close();
            }
        }

        /**
         * Synchronized so a second execute or enqueue, even from another thread, throws; clone
         * gives a fresh call that may run.
         */
        private synchronized void markExecuted() {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
            okhttp3.Call call = current;
            if (call != null) call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        @SuppressWarnings("MethodDoesntCallSuperMethod")
        public Call<Object> clone() {
            return new RetryCall(request, retryCount, converter);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Timeout timeout() {
            okhttp3.Call call = current;
            // Before the first attempt there is no OkHttp call, so no timeout applies.
            return call != null ? call.timeout() : Timeout.NONE;
        }
    }

    /** Reads response bodies with WJSON; a String result gets the body text as it is. */
    private static final class WJSONConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // One converter serves every type: the body is read in full as text, returned as is
            // for String and parsed by WJSON into the type otherwise.
            return (Converter<ResponseBody, Object>) body -> {
                String text = body.string();
                if (type == String.class) return text;
                return WJSON.parseObject(text, type);
            };
        }
    }

    public static final class Builder {
        private String baseUrl;
        private boolean forceBody;
        /**
         * Each default timeout is 10 000 ms, 10 seconds.
         */
        private long readTimeout = 10_000;
        private long writeTimeout = 10_000;
        private long connectTimeout = 10_000;
        private RequestBodyConverterInterceptor requestBodyConverterInterceptor;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private boolean debug;

        public Builder() {
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Every call sends a body, even one without data (then the converter's envelope alone). */
        public Builder forceBody() {
            this.forceBody = true;
            return this;
        }

        /** @param millis read timeout in milliseconds */
        public Builder readTimeout(long millis) {
            this.readTimeout = millis;
            return this;
        }

        /** @param millis write timeout in milliseconds */
        public Builder writeTimeout(long millis) {
            this.writeTimeout = millis;
            return this;
        }

        /** @param millis connect timeout in milliseconds */
        public Builder connectTimeout(long millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder requestBodyConverterInterceptor(RequestBodyConverterInterceptor interceptor) {
            this.requestBodyConverterInterceptor = interceptor;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        /** Logs each request and its status code. */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Throws IllegalArgumentException when no base URL was set.
         */
        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
