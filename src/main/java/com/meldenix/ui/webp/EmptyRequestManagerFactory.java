/*
 * Glide connectivity-monitor factory whose monitors do nothing, plus a static check that matches
 * the device brand against two fixed substrings on releases before API 23. The Glide module
 * installs this factory only when that check passes.
 */
package com.meldenix.ui.webp;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public class EmptyRequestManagerFactory implements ConnectivityMonitorFactory {
    public static boolean isHuaweiLegacy() {
        return isHuaweiBrand() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    static boolean isHuaweiBrand() {
        final String BRAND_NAME_HUAWEI = "huawei";
        final String BRAND_NAME_HONOR = "honor";
        String brand = Build.BRAND.toLowerCase();
        return brand.contains(BRAND_NAME_HUAWEI) || brand.contains(BRAND_NAME_HONOR);
    }

    // Returns an instance that ignores all lifecycle callbacks.
    @Override
    public ConnectivityMonitor build(Context context, final ConnectivityMonitor.ConnectivityListener listener) {
        // The listener is never called, so Glide receives no network-change events from this
        // monitor.
        return new ConnectivityMonitor() {
            @Override public void onStart() { }
            @Override public void onStop() { }
            @Override public void onDestroy() { }
        };
    }
}
