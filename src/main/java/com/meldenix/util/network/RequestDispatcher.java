/*
 * Decides, based on the CacheMode, whether a request's result comes from LocalCache, from the
 * network through HttpManager, or from both. It also fills in the RequestParams that HttpManager
 * sends. Each public method is synchronized on the shared instance and first lets the callback
 * veto the request through onIntercept. Network paths check connectivity and report code 100
 * synchronously when offline. Cache paths read and parse the stored body in a LoadTask and report
 * it with source flag 1. Depending on the mode they then stop, fetch only on a miss, or always
 * fetch, so one callback can be answered twice.
 */
package com.meldenix.util.network;

import android.content.Context;

import com.meldenix.util.NetworkUtils;
import com.meldenix.util.LocalCache;
import com.meldenix.util.Logger;
import com.meldenix.util.json.JsonUtil;
import com.meldenix.util.callback.ArrayCallback;
import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.ListCallback;
import com.meldenix.util.callback.LoadTask;
import com.meldenix.util.callback.ObjectCallback;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.callback.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestDispatcher {

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile RequestDispatcher instance = null;

    private Context context;

    /**
     * Creates the instance once, but overwrites its context with the caller's application context
     * on every call, so the most recent context is the one used.
     */
    public static RequestDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Synchronization covers only dispatching; the request itself runs later on other threads.
     * When onIntercept returns true, the request is dropped with no further callback from this
     * class.
     */
    public synchronized <T> void request(String url, Type type,
                                         RequestCallback<T> callback, CacheMode cacheMode, boolean saveLocal) {
        // intercept request
        if (callback != null && callback.onIntercept()) {
            return;
        }
        // start request
        if (!CacheMode.NET.equals(cacheMode)) {
            // Any mode other than NET, including a null mode, reads the cache first.
            fetchFromCache(url, type, callback, cacheMode, saveLocal);
        } else {
            // 只接口网络
            fetchFromNetwork(url, type, callback, cacheMode, saveLocal);
        }
    }

    /**
     * Same as the Type overload, with the result type given as a Class.
     */
    public synchronized <T> void request(String url, Class<T> clazz,
                                         RequestCallback<T> callback, CacheMode cacheMode, boolean saveLocal) {
        if (callback != null && callback.onIntercept()) {
            return;
        }
        if (!CacheMode.NET.equals(cacheMode)) {
            fetchFromCache(url, clazz, callback, cacheMode, saveLocal);
        } else {
            // 只接口网络
            fetchFromNetwork(url, clazz, callback, cacheMode, saveLocal);
        }
    }

    /**
     * POSTs never use the cache. After the veto and the connectivity check, the form map goes
     * straight to HttpManager.post.
     */
    public synchronized <T> void post(String url, Map<String, Object> map,
                                      Type type, RequestCallback<T> callback) {
        if (callback != null && callback.onIntercept()) {
            return;
        }
        if (!checkNetwork(callback, context)) {
            return;
        }
        RequestParams<T> params = new RequestParams<T>();
        params.url = url;
        params.type = type;
        params.paramMap = map;
        params.callback = callback;

        HttpManager.getInstance(context).post(params);
    }

    public synchronized <T> void post(String url, Map<String, Object> map,
                                      Class<T> clazz, RequestCallback<T> callback) {
        if (callback != null && callback.onIntercept()) {
            return;
        }
        if (!checkNetwork(callback, context)) {
            return;
        }
        RequestParams<T> params = new RequestParams<T>();
        params.url = url;
        params.clazz = clazz;
        params.paramMap = map;
        params.callback = callback;

        HttpManager.getInstance(context).post(params);
    }

    /**
     * Reports 100 on the calling thread, not posted to the main thread like HttpManager's errors,
     * and returns false so the caller stops.
     */
    private <T> boolean checkNetwork(RequestCallback<T> callback,
                                     Context context) {
        boolean isNetwork = NetworkUtils.isNetworkConnected(context);
        if (!isNetwork && callback != null) {
            callback.onFailure(100, "网络异常，请检查你的网络是否打开");
        }
        return isNetwork;
    }

    /**
     * Builds the GET parameters. The cache mode is carried along, and saveLocal decides whether
     * HttpManager stores the body.
     */
    private <T> void fetchFromNetwork(final String url, final Type type,
                                      final RequestCallback<T> callback, final CacheMode cacheMode, boolean saveLocal) {

        if (!checkNetwork(callback, context)) {
            return;
        }
        RequestParams<T> params = new RequestParams<T>();
        params.url = url;
        params.type = type;
        params.callback = callback;
        params.cacheMode = cacheMode;
        params.saveLocal = saveLocal;
        // 如果开启了缓存，则一定要缓存网络数据
        if (!saveLocal && CacheMode.CACHE_NET.equals(cacheMode)) {
            params.saveLocal = true;
        }

        HttpManager.getInstance(context).get(params);
    }

    /**
     * Class counterpart of the method above; HttpManager then parses with params.clazz instead of
     * params.type.
     */
    private <T> void fetchFromNetwork(final String url, final Class<T> clazz,
                                      final RequestCallback<T> callback, final CacheMode cacheMode, boolean saveLocal) {
        if (!checkNetwork(callback, context)) {
            return;
        }
        RequestParams<T> params = new RequestParams<T>();
        params.url = url;
        params.clazz = clazz;
        params.callback = callback;
        params.cacheMode = cacheMode;
        params.saveLocal = saveLocal;
        // 如果开启了缓存，则一定要缓存网络数据
        if (!saveLocal && CacheMode.CACHE_NET.equals(cacheMode)) {
            params.saveLocal = true;
        }
        HttpManager.getInstance(context).get(params);

    }

    /**
     * Reads the body stored under the URL inside a LoadTask, and the results field carries the
     * parsed data from doInBackground to onFinish. Array and list callbacks get the parsed list,
     * while object and plain callbacks get a one-element list.
     */
    private <T> void fetchFromCache(final String url, final Type type,
                                    final RequestCallback<T> callback, final CacheMode cacheMode, final boolean saveLocal) {
        new LoadTask() {
            List<T> results;

            @Override
            public void onStart() {

            }

            @Override
            public void doInBackground() {
                try {
                    String response = LocalCache.getInstance(context.getApplicationContext())
                            .get(url);
                    if (null != response) {
                        results = new ArrayList<T>();
                        if (callback instanceof ArrayCallback) {
                            results = JsonUtil.fromJsonList(type, response);
                        } else if (callback instanceof ObjectCallback) {
                            T data = JsonUtil.fromJson(response, type);
                            results.add(data);
                        } else if (callback instanceof ListCallback) {
                            results = JsonUtil.fromJsonList(type, response);
                        } else if (callback instanceof RequestCallback) {
                            // Reached by any non-null plain callback. A null callback parses
                            // nothing and so always counts as a miss.
                            T data = JsonUtil.fromJson(response, type);
                            results.add(data);
                        }
                    }
                } catch (Exception e) {
                    // A parse exception leaves results empty or null, which onFinish treats as a
                    // miss.
                    Logger.errorWithThrowable("parser data from local error!",
                            e);
                }
            }

            @Override
            public void onFinish() {
                // A hit is delivered with source flag 1 (cache).
                if (null != results && results.size() > 0) {
                    if (callback instanceof ArrayCallback) {
                        ((ArrayCallback) callback).onResult(results);
                    } else if (callback instanceof ObjectCallback) {
                        ((ObjectCallback) callback).onResult(results.get(0), 1);
                    } else if (callback instanceof ListCallback) {
                        ((ListCallback) callback).onResult(results, 1);
                    } else if (callback instanceof RequestCallback) {
                        callback.onSuccess(results.get(0));
                    }
                } else {
                    // On a miss, ObjectCallback and ListCallback get null with flag 1 in every
                    // mode, even when a network fetch follows.
                    if (callback instanceof ObjectCallback) {
                        ((ObjectCallback) callback).onResult(null, 1);
                    } else if (callback instanceof ListCallback) {
                        ((ListCallback) callback).onResult(null, 1);
                    } else if (callback != null && CacheMode.CACHE.equals(cacheMode)) {
                        // Array-style and plain callbacks have no source flag: a cache-only miss is
                        // their failure.
                        callback.onFailure(101, "no local data");
                    }
                }
                // CACHE stops here, and so does a null mode. IFCACHE_NOTNET goes to the network
                // only on a miss. CACHE_NET always goes on, so an ObjectCallback with a cached
                // entry first gets onResult(cached, 1) and later onResult(fresh, 0).
                if (CacheMode.CACHE.equals(cacheMode)) {

                } else if (CacheMode.IFCACHE_NOTNET.equals(cacheMode)) {
                    // 本地数据有，则不访问网络
                    if (null == results || results.size() == 0) {
                        // When offline, this ends in a code 100 failure after the miss has already
                        // been reported.
                        fetchFromNetwork(url, type, callback, cacheMode,
                                saveLocal);
                    }
                } else if (CacheMode.CACHE_NET.equals(cacheMode)) {
                    fetchFromNetwork(url, type, callback, cacheMode, saveLocal);
                }
            }

        }.execute();
    }

    /**
     * Class counterpart of the method above, with the same hit, miss and follow-up rules.
     */
    private <T> void fetchFromCache(final String url, final Class<T> clazz,
                                    final RequestCallback<T> callback, final CacheMode cacheMode, final boolean saveLocal) {
        new LoadTask() {
            List<T> results;

            @Override
            public void onStart() {

            }

            @Override
            public void doInBackground() {
                try {
                    String response = LocalCache.getInstance(context.getApplicationContext())
                            .get(url);
                    if (null != response) {
                        results = new ArrayList<T>();
                        if (callback instanceof ArrayCallback) {
                            results = JsonUtil.fromJsonList(clazz, response);
                        } else if (callback instanceof ObjectCallback) {
                            results.add(JsonUtil.fromJson(response, clazz));
                        } else if (callback instanceof ListCallback) {
                            results = JsonUtil.fromJsonList(clazz, response);
                        } else if (callback instanceof RequestCallback) {
                            results.add(JsonUtil.fromJson(response, clazz));
                        }
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("parser data from local error!",
                            e);
                }
            }

            @Override
            public void onFinish() {
                // 将读取到的数据回调给客户端
                if (null != results && results.size() > 0) {
                    if (callback instanceof ArrayCallback) {
                        ((ArrayCallback) callback).onResult(results);
                    } else if (callback instanceof ObjectCallback) {
                        ((ObjectCallback) callback).onResult(results.get(0), 1);
                    } else if (callback instanceof ListCallback) {
                        ((ListCallback) callback).onResult(results, 1);
                    } else if (callback instanceof RequestCallback) {
                        callback.onSuccess(results.get(0));
                    }
                } else {
                    if (callback instanceof ObjectCallback) {
                        ((ObjectCallback) callback).onResult(null, 1);
                    } else if (callback instanceof ListCallback) {
                        ((ListCallback) callback).onResult(null, 1);
                    } else if (callback != null && CacheMode.CACHE.equals(cacheMode)) {
                        // Array-style and plain callbacks have no source flag: a cache-only miss is
                        // their failure.
                        callback.onFailure(101, "no local data");
                    }
                }
                // 是否需要从网络重新获取
                if (CacheMode.CACHE.equals(cacheMode)) {

                } else if (CacheMode.IFCACHE_NOTNET.equals(cacheMode)) {
                    // 本地数据有，则不访问网络
                    if (null == results || results.size() == 0) {
                        // When offline, this ends in a code 100 failure after the miss has already
                        // been reported.
                        fetchFromNetwork(url, clazz, callback, cacheMode,
                                saveLocal);
                    }
                } else if (CacheMode.CACHE_NET.equals(cacheMode)) {
                    fetchFromNetwork(url, clazz, callback, cacheMode, saveLocal);
                }
            }

        }.execute();
    }

}
