package com.meldenix.ui.webp;

import android.content.Context;
import android.os.Environment;

import com.meldenix.util.Logger;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.f.f;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.b.b.d;

public final class OkHttpGlideModule extends com.bumptech.glide.d.a_2 {

    /**
     * Resolved once when the class loads, from the external storage path at that moment.
     */
    public static final String cacheRoot = Environment.getExternalStorageDirectory().getPath() + "/bySchool";

    /**
     * 250 MiB = 262,144,000 bytes; an int holds this, but sizes above 2047 MiB would overflow.
     */
    int externalCacheSize = 250 * 1024 * 1024;

    int internalCacheSize = 100 * 1024 * 1024;

    @Override
    public void a(Context context, GlideBuilder builder) {
        Logger.debugTagged("OkHttpGlideModule", "applyOptions");
        f requestOptions = new f()
                .a(DecodeFormat.PREFER_RGB_565)
                .e();
        builder.a(requestOptions);

        // Read-only external storage still selects the external branch; only other states use
        // internalCacheSize.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                !Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
            // internal
            builder.a(new com.bumptech.glide.load.b.b.f(context, internalCacheSize));
        } else {
            builder.a(new d(cacheRoot, "imagesCache", externalCacheSize));
        }
        if (EmptyRequestManagerFactory.isHuaweiLegacy()) {
            builder.a(new EmptyRequestManagerFactory());
        }
    }

    @Override
    public boolean a() {
        return false;
    }
}
