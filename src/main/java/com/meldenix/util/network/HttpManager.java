/*
 * Process-wide HTTP client that turns RequestParams into OkHttp calls, sends them asynchronously,
 * parses the reply and delivers a result or an error code to the caller's callback on the main
 * thread. An interceptor shared by both clients rewrites a tagged request's URL through
 * hostMapping and adds common headers, including a token set through setToken. Calls are held in a
 * bounded queue from enqueue until their failure or response handler finishes. Successful bodies
 * go to handleResponse, which may store the raw JSON in LocalCache under the URL before parsing it
 * according to the callback's type. Error codes are 100 for a network failure, 101 for a parse
 * error, 103 for a cancel and -2 for a send error; otherwise the HTTP status is used, or the code
 * from a 401 body.
 */
package com.meldenix.util.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meldenix.util.AppInfoUtils;
import com.meldenix.util.LocalCache;
import com.meldenix.util.Logger;
import com.meldenix.util.json.JsonUtil;
import com.meldenix.util.callback.ArrayCallback;
import com.meldenix.util.callback.BaseResponse;
import com.meldenix.util.callback.ListCallback;
import com.meldenix.util.callback.ObjectCallback;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.callback.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile HttpManager instance = null;
    private OkHttpClient client;
    private OkHttpClient longTimeoutClient;
    private Handler mainHandler;
    private String token;
    private Integer appVersion;
    private final Set<String> unusedUrls = new HashSet<>();
    /**
     * Holds calls that are in flight, with a capacity of 100; see addCall for what happens when it
     * is full.
     */
    private final ArrayBlockingQueue<Call> callQueue = new ArrayBlockingQueue<>(100);
    /**
     * Maps a host name to the address that replaces it in request URLs. replaceUrl reads it, and a
     * non-canceled failure clears it when a failure listener is set.
     */
    private final ConcurrentHashMap<String, String> hostMapping = new ConcurrentHashMap<>();
    private Context appContext;
    private int unusedCounter = 0;
    private OnNetworkFailureListener failureListener;
    /**
     * Last server_time header value parsed as a long; see setServerTime.
     */
    private Long serverTime;

    private HttpManager(Context context) {
        appContext = context.getApplicationContext();
        appVersion = AppInfoUtils.getVersionCode(context);
        // Runs for every request of both clients. Requests tagged with RequestParams, as get and
        // post tag them, first have their URL rewritten; every request then gets the common
        // headers.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                Object object = chain.request().tag();
                if (object instanceof RequestParams) {
                    RequestParams params = (RequestParams) object;
                    // replace url
                    replaceUrl(builder, params.url);
                }
                return chain.proceed(addCommonHeaders(builder).build());
            }
        };
        // Default client, with 15 seconds each for connecting, writing and reading.
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder()
                .addInterceptor(interceptor).connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS);

        // Same interceptor, but allows 300 seconds for writes and 60 seconds for reads.
        OkHttpClient.Builder longClientBuilder = new OkHttpClient().newBuilder()
                .addInterceptor(interceptor).connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);

        client = clientBuilder.build();
        longTimeoutClient = longClientBuilder.build();
        // Handler on the main looper; every callback invocation in this class is posted through
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 替换为 IP
    private void replaceUrl(Request.Builder builder, String url) {
        // For an empty URL or an empty mapping the request keeps the URL it was built with.
        if (TextUtils.isEmpty(url) || hostMapping.size() == 0) {
            return;
        }
        // The first key found in the URL wins. ConcurrentHashMap iteration order is not fixed, so
        // when several hosts match, the chosen one can vary.
        for (String host : hostMapping.keySet()) {
            if (url.contains(host)) {
                String ip = hostMapping.get(host);
                if (!TextUtils.isEmpty(ip)) {
                    // String.replace swaps every occurrence, e.g. a URL containing host H twice
                    // gets both replaced by H's mapped address.
                    url = url.replace(host, ip);
                    builder.url(url);
                    // Keeps the original host name in the Host header, since the URL now names
                    // only the address.
                    builder.header("Host", host);
                    Logger.debug("Replaced URL is :" + url);
                }
                // Stops at the first matching host even when its mapped address is empty; in that
                // case the URL is left as it was.
                break;
            }
        }
    }

    /**
     * Builds one instance lazily with double-checked locking. The context is used only on the
     * first call, and contexts passed later are ignored.
     */
    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty headers are ignored. An unparsable value is logged and the previous serverTime
     * is kept.
     */
    public void setServerTime(String time) {
        if (TextUtils.isEmpty(time))
            return;
        try {
            serverTime = Long.parseLong(time);
        } catch (Exception err) {
            Logger.errorWithThrowable("parser server time error!", err);
        }
    }

    class LenientTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates, String s)
                throws java.security.cert.CertificateException {
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] certs, String authType) throws java.security.cert.CertificateException {
            try {
                certs[0].checkValidity();
            } catch (Exception e) {
                throw new java.security.cert.CertificateException("Certificate not valid or trusted.");
            }
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return new java.security.cert.X509Certificate[0];
        }
    }

    private <T> Request.Builder addCommonHeaders(Request.Builder builder) {
        builder.addHeader("device", "android");
        // appVersion is sent only when the version code lookup gave a non-null, non-zero value.
        if (null != appVersion && appVersion != 0) {
            builder.addHeader("appVersion", "" + appVersion);
        }
        builder.addHeader("interVer", "4");
        builder.addHeader("device_type", AppInfoUtils.isPad(appContext) ? "Pad" : "Phone");
        // The token header is added only after setToken has been called with a non-null value.
        if (token != null) {
            builder.addHeader("token", token);
        }
        return builder;
    }

    private Request.Builder newRequestBuilder() {
        return new Request.Builder();
    }

    public <T> void get(final RequestParams<T> params) {
        Request.Builder builder = newRequestBuilder().url(params.url).get();
        // The tag is what lets the interceptor find params.url for host replacement.
        builder.tag(params);
        Request request = builder.build();
        enqueue(params, request);
    }

    /**
     * Sends params.paramMap as a form-encoded POST body through the same enqueue path that get
     * uses.
     */
    public <T> void post(final RequestParams<T> params) {
        // build post-type data
        FormBody.Builder formBuilder = buildFormBody(params);

        // build request
        Request.Builder requestBuilder = newRequestBuilder().url(params.url)
                .post(formBuilder.build());
        requestBuilder.tag(params);
        Request request = requestBuilder.build();
        enqueue(params, request);
    }

    /**
     * Flattens paramMap into form fields. Strings go in as they are, each list element becomes its
     * own field under the same key, and any other value goes through JsonUtil.toJson. For example
     * {ids=["1","2"], n=5} yields ids=1, ids=2 and n set to JsonUtil.toJson(5). A null map yields
     * an empty body.
     */
    private <T> FormBody.Builder buildFormBody(RequestParams<T> params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params.paramMap != null) {
            Iterator<String> iterator = params.paramMap.keySet().iterator();
            List<Object> listObj;
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object object = params.paramMap.get(key);
                if (object instanceof String) {
                    formBuilder.add(key, (String) object);
                    continue;
                } else if (object instanceof List) {
                    listObj = (List) object;
                    for (int innerIndex = 0; innerIndex < listObj.size(); innerIndex++) {
                        if (listObj.get(innerIndex) instanceof String) {
                            formBuilder.add(key, (String) listObj.get(innerIndex));
                        } else {
                            formBuilder.add(key, JsonUtil.toJson(listObj.get(innerIndex)));
                        }
                    }
                    continue;
                } else {
                    formBuilder.add(key, JsonUtil.toJson(object));
                }
            }
        }
        return formBuilder;
    }

    /**
     * Sends the request on the default client and wires both outcomes to params.callback. The
     * handlers run on an OkHttp thread and post each callback invocation to the main thread.
     */
    private <T> void enqueue(final RequestParams<T> params, Request request) {
        final Call call = client.newCall(request);
        // The start time is used only to log the elapsed time once the body has been read.
        params.startTime = System.currentTimeMillis();
        // The call is tracked before enqueue, so a fast reply finds it already in the queue when
        // removeCall runs.
        addCall(params.url, call);
        try {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != params.callback) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failure whose message is exactly "Canceled" is reported as 103
                                // and skips the failure listener. Every other IOException is
                                // reported as 100.
                                if (e != null && !TextUtils.isEmpty(e.getMessage())
                                        && "Canceled".equals(e.getMessage())) {
                                    params.callback.onFailure(103, e.getMessage());
                                } else {
                                    params.callback.onFailure(100, "网络异常，请检查你的网络是否打开");
                                    // The host mapping is cleared only when a listener is set;
                                    // without one, replaced addresses stay in use after a failure.
                                    if (null != failureListener) {
                                        hostMapping.clear();
                                        failureListener.onNetworkFailure();
                                    }
                                }
                            }
                        });
                    }
                    // Logging and untracking run on the network thread whether or not there is a
                    // callback.
                    Logger.errorWithThrowable("access to " + params.url + " error!", e);
                    removeCall(call);
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Read before the status check, so error responses also update serverTime.
                    setServerTime(response.header("server_time"));
                    try {
                        boolean isSuccess = response.isSuccessful();
                        if (!isSuccess) {
                            int code = response.code();
                            if (null != params.callback) {
                                // A body that breaks off while being read counts as missing.
                                String errorMessage = null;
                                try {
                                    errorMessage = response.body() != null ? response
                                            .body().string() : null;
                                } catch (IOException e) {
                                    Logger.errorWithThrowable(params.url + " ->response error.", e);
                                }

                                // For a 401 with a body, the code field of the JSON body replaces
                                // the HTTP status. For example, a 401 whose body parses to code 5
                                // reaches the callback as 5. If parsing throws or yields null, the
                                // code stays 401.
                                if (code == 401 && errorMessage != null) {
                                    try {
                                        BaseResponse base = JsonUtil.fromJson(errorMessage,
                                                BaseResponse.class);
                                        if (base != null) {
                                            code = base.getCode();
                                        }
                                    } catch (Exception | OutOfMemoryError e1) {
                                        code = response.code();
                                    }
                                }

                                final String message = errorMessage;
                                final int errorCode = code;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The callback gets at most the first 64 characters of the
                                        // error body. When the body was missing or unreadable it
                                        // gets "response fail." instead.
                                        String msg = "response fail.";
                                        if (message != null) {
                                            if (message.length() > 64) {
                                                msg = message.substring(0, 64);
                                            } else {
                                                msg = message;
                                            }
                                        }
                                        params.callback.onFailure(errorCode, msg);
                                    }
                                });
                            }
                            // Logs the code sent to the callback, or the plain HTTP status when
                            // there is no callback.
                            Logger.error("access to " + params.url + " error! errorCode = " + code);
                        } else {
                            // If reading the body fails, the caller gets the network failure
                            // (100), not an empty result.
                            String body = null;
                            try {
                                // 获取响应内容
                                body = response.body().string();
                                Logger.debugTagged("Response-json", "time - " + (System.currentTimeMillis() - params.startTime) + "\ntoString - " + response.toString() + "\nbody - " + body);
                            } catch (Exception e) {
                                Logger.errorWithThrowable(params.url + " ->response error.",
                                        e);
                                // Read failures go through the same onFailure handler, which also
                                // untracks the call. The return skips the removeCall below, while
                                // the finally block still closes the body.
                                onFailure(call, new IOException(e));
                                return;
                            } catch (OutOfMemoryError e) {
                                Logger.error(params.url + " ->out of memory error.");
                                onFailure(call, new IOException(e));
                                return;
                            }
                            // Parsing and caching happen here on the network thread; only delivery
                            // to the callback is posted.
                            handleResponse(body, params);
                        }
                    } finally {
                        // Runs on every path through the try block, including the early returns
                        // above.
                        response.body().close();
                    }
                    removeCall(call);
                }
            });
        } catch (Exception e) {
            // Reached only when call.enqueue itself throws. The call is untracked and the callback
            // gets -2 on the main thread.
            Logger.errorWithThrowable("send call error!", e);
            removeCall(call);
            if (null != params.callback) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        params.callback.onFailure(-2, "send call error!");
                    }
                });
            }
        }
    }

    /**
     * Turns a successful body into the shape the callback expects. ObjectCallback and ListCallback
     * get their data with source flag 0 (network), ArrayCallback gets a list, and any other
     * callback gets onSuccess. params.clazz is used when it is set, otherwise params.type.
     */
    private <T> void handleResponse(String body, final RequestParams<T> params) {
        final RequestCallback<T> callback = params.callback;
        // Without a callback nothing is parsed and the body is not cached, even when saveLocal is
        // set.
        if (null == callback) {
            return;
        }
        // Empty bodies skip both parsing and caching and take the final branch below.
        if (!TextUtils.isEmpty(body)) {
            if (null == params.clazz) {
                try {
                    // The raw body is cached under the URL before parsing, so a body that then
                    // fails to parse is still stored and will be read by later cache lookups.
                    if (params.saveLocal && !TextUtils.isEmpty(body)) {
                        LocalCache.getInstance(appContext).put(params.url, body);
                    }
                    // The instanceof checks run in this order, so a callback implementing more
                    // than one of these interfaces gets the first matching form.
                    if (callback instanceof ObjectCallback) {
                        final T data = JsonUtil.fromJson(body, params.type);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ObjectCallback) callback).onResult(data, 0);
                            }
                        });
                    } else if (callback instanceof ListCallback) {
                        final List<T> data = JsonUtil.fromJsonList(params.type, body);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ListCallback) callback).onResult(data, 0);
                            }
                        });
                    } else if (callback instanceof ArrayCallback) {
                        final List<T> data = JsonUtil.fromJsonList(params.type, body);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ArrayCallback) callback).onResult(data);
                            }
                        });
                    } else {
                        final T data = JsonUtil.fromJson(body, params.type);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });
                    }
                } catch (Exception | OutOfMemoryError e) {
                    // Any parse exception or OutOfMemoryError becomes 101 with the throwable's
                    // message, which may be null.
                    Logger.errorWithThrowable("paser json error.", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            params.callback.onFailure(101, e.getMessage());
                        }
                    });
                }
            } else {
                // Same steps as the Type branch above, using the Class for parsing.
                try {
                    if (params.saveLocal && !TextUtils.isEmpty(body)) {
                        LocalCache.getInstance(appContext).put(params.url, body);
                    }
                    if (callback instanceof ObjectCallback) {
                        final T data = JsonUtil.fromJson(body, params.clazz);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ObjectCallback) callback).onResult(data, 0);
                            }
                        });
                    } else if (callback instanceof ListCallback) {
                        final List<T> data = JsonUtil.fromJsonList(params.clazz, body);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ListCallback) callback).onResult(data, 0);
                            }
                        });
                    } else if (callback instanceof ArrayCallback) {
                        final List<T> data = JsonUtil.fromJsonList(params.clazz, body);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ArrayCallback) callback).onResult(data);
                            }
                        });
                    } else {
                        final T data = JsonUtil.fromJson(body, params.clazz);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });
                    }
                } catch (Exception | OutOfMemoryError e) {
                    Logger.errorWithThrowable("paser json error.", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            params.callback.onFailure(101, e.getMessage());
                        }
                    });
                }
            }
        } else {
            // An empty body counts as success with no data: null for ObjectCallback and
            // ListCallback, an empty list for ArrayCallback, and onSuccess(null) for any other
            // callback.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback instanceof ObjectCallback) {
                        ((ObjectCallback) callback).onResult(null, 0);
                    } else if (callback instanceof ListCallback) {
                        ((ListCallback) callback).onResult(null, 0);
                    } else if (callback instanceof ArrayCallback) {
                        ((ArrayCallback) callback).onResult(new ArrayList<T>());
                    } else {
                        callback.onSuccess(null);
                    }
                }
            });
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Once 100 calls are tracked, the offer is refused and this call goes untracked, although
     * enqueue still sends it.
     */
    public void addCall(String url, Call call) {
        callQueue.offer(call); // offer 不会阻塞
        Logger.debug("add a new call, and " + callQueue.size() + " calls are waiting. url=" + url);
    }

    /**
     * Harmless for calls that were never tracked; in that case the log line reports failure.
     */
    public void removeCall(Call call) {
        boolean success = callQueue.remove(call);
        Logger.debug("remove a running call " + (success ? "success" : "failure") + ", and " + callQueue.size() + " calls are waiting");
    }

    /**
     * Notified on the main thread after a non-canceled network failure, once hostMapping has been
     * cleared.
     */
    public interface OnNetworkFailureListener {
        void onNetworkFailure();
    }
}
