/*
 * Gives subclasses GET and POST entry points that pass each request to the shared
 * RequestDispatcher. The result type is given either as a reflective Type or as a Class. GET uses
 * the caller's cache mode, while POST always goes to the network with no cache mode.
 */
package com.meldenix.util.network;

import android.content.Context;

import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.RequestCallback;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class BaseApi {

    protected Context context;

    protected BaseApi(Context context) {
        // Only the application context is kept, so a subclass never holds on to an Activity. A
        // null context fails here with a NullPointerException.
        this.context = context.getApplicationContext();
    }

    public <T> void get(String url, Type type, CacheMode cacheMode,
                        RequestCallback<T> callback) {
        RequestCallback<T> comp = wrapCallback(url, 0, cacheMode, callback);
        // saveLocal is passed as false, so a GET result is written to the local cache only when
        // the dispatcher forces it for CACHE_NET.
        RequestDispatcher.getInstance(context).request(url, type, comp,
                cacheMode, false);
    }

    public <T> void get(String url, Class<T> clazz, CacheMode cacheMode,
                        RequestCallback<T> callback) {
        RequestCallback<T> comp = wrapCallback(url, 0, cacheMode, callback);
        RequestDispatcher.getInstance(context).request(url, clazz, comp,
                cacheMode, false);
    }

    public <T> void post(String url, Type type, Map<String, Object> map,
                         RequestCallback<T> callback) {
        RequestCallback<T> comp = wrapCallback(url, 1, null, callback);
        RequestDispatcher.getInstance(context).post(url, map, type, comp);
    }

    public <T> void post(String url, Class<T> clazz, Map<String, Object> map,
                         RequestCallback<T> callback) {
        RequestCallback<T> comp = wrapCallback(url, 1, null, callback);
        RequestDispatcher.getInstance(context).post(url, map, clazz, comp);
    }

    private <T> RequestCallback<T> wrapCallback(final String url,
                                               final int methodType, final CacheMode cacheMode,
                                               final RequestCallback<T> callback) {


        return callback;

    }

}
