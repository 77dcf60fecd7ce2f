package com.meldenix;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stores' set-up as the app does it, and waiting on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void initStores(Context context) {
        MMKV.initialize(context);
    }

    public static void await(BooleanSupplier done) {
        await(done, 10000);
    }

    /** Runs the main looper until done or the time is up. */
    public static void await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
