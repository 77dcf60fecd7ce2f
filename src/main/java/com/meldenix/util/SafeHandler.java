/*
 * Handler that holds its Context and a callback target only weakly. It delivers each message to
 * the subclass's two-argument handleMessage, but only while both are still reachable and the
 * context is not a finishing Activity.
 */
package com.meldenix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SafeHandler<T> extends Handler {
    protected final WeakReference<Context> mReference;
    protected final WeakReference<T> mReferenceT;

    /**
     * The implicit Handler() super call binds to the constructing thread's Looper, so it must be
     * constructed on a thread that has one.
     */
    public SafeHandler(Context context, T referenceT) {
        mReference = new WeakReference<>(context);
        mReferenceT = new WeakReference<>(referenceT);
    }

    public abstract void handleMessage(Message msg, T t);

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Context context = mReference.get();
        if (context != null) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                Logger.warn("Handler message, but " + context.getClass().getSimpleName() + " is finishing!");
                // Clears every queued message and both references, so each later message also
                // lands in the null-context branch.
                removeCallbacksAndMessages();
                return;
            }

            T t = mReferenceT.get();
            if (t != null) {
                Logger.debug("Handler message. callback class is " + t.getClass().getName());
                handleMessage(msg, t);
            } else {
                Logger.warn("Handler message, but callback class is null");
            }
        } else {
            Logger.warn("Handler message, but context destoryed!");
            removeCallbacksAndMessages();
        }
    }

    public void removeCallbacksAndMessages() {
        Logger.debug("Default handler remove messages.");
        super.removeCallbacksAndMessages(null);
        mReference.clear();
        mReferenceT.clear();
    }
}
