/*
 * Glide app module that sets default request options and chooses a disk cache by external storage
 * state. On devices matched by EmptyRequestManagerFactory's legacy check, it installs that
 * factory's no-op connectivity monitor.
 */
package com.meldenix.ui.webp;

import android.content.Context;
import android.os.Environment;

import com.meldenix.util.Logger;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class OkHttpGlideModule extends AppGlideModule {

    public static final String cacheRoot = Environment.getExternalStorageDirectory().getPath() + "/bySchool";

    /**
     * 250 MiB (262,144,000 bytes) for the external cache; internalCacheSize is 100 MiB
     * (104,857,600 bytes).
     */
    int externalCacheSize = 250 * 1024 * 1024;

    int internalCacheSize = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Logger.debugTagged("OkHttpGlideModule", "applyOptions");
        // RGB_565 takes two bytes per pixel instead of four and has no alpha; hardware bitmaps are
        // also disallowed by default.
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig();
        builder.setDefaultRequestOptions(requestOptions);

        // Internal storage is used only when external storage is neither mounted nor mounted
        // read-only, so a read-only mount still selects the external directory.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                !Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
            // internal
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, internalCacheSize));
        } else {
            builder.setDiskCache(new DiskLruCacheFactory(cacheRoot, "imagesCache", externalCacheSize));
        }
        if (EmptyRequestManagerFactory.isHuaweiLegacy()) {
            builder.setConnectivityMonitorFactory(new EmptyRequestManagerFactory());
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from also scanning the manifest for modules.
        return false;
    }
}
