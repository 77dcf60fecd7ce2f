/*
 * Base for app dialogs: the constructor applies a theme and then calls the subclass's initView.
 * show resolves the context to its Activity and shows only while that Activity is alive, the call
 * is on the main thread and the dialog is not already up. Exceptions from showing or dismissing
 * are logged and swallowed.
 */
package com.meldenix.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.meldenix.ui.R;
import com.meldenix.util.Logger;
import com.bumptech.glide.util.Util;

public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        this(context, R.style.dialog);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initView runs inside this constructor, before subclass field initializers, so it must
        // not rely on values a subclass gives its fields at declaration.
        initView();
    }

    protected abstract void initView();

    @Override
    protected void onStart() {
        super.onStart();
        // Hook called after Dialog.onStart; it does nothing unless a subclass overrides it.
        onStartDialog();
    }

    protected void onStartDialog() {

    }

    @Override
    public void show() {
        try {
            if (getActivity(getContext()) instanceof Activity ||
                    getActivity(getContext()) instanceof FragmentActivity) {
                if (isActivityAlive(getActivity(getContext())) && !isShowing()) {
                    super.show();
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("show dialog error!", e);
        }
    }

    public boolean isActivityAlive(Context act) {
        if (act == null) {
            return false;
        }

        // When Util.isOnMainThread() is false, every context counts as not alive, so show() does nothing.
        if (Util.isOnMainThread()) {
            if (act instanceof FragmentActivity) {
                // API 17 and later check isDestroyed; older releases only offer isFinishing.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        ? !((FragmentActivity) act).isDestroyed()
                        : !((FragmentActivity) act).isFinishing();
            } else if (act instanceof Activity) {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        ? !((Activity) act).isDestroyed()
                        : !((Activity) act).isFinishing();
            }
            return false;
        }
        return false;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.errorWithThrowable("dismiss dialog error!", e);
        }
    }

    /**
     * 获取activity
     *
     * @param cxt context
     * @return activity
     */
    public static Context getActivity(Context cxt) {
        // Unwraps nested ContextWrappers until it meets an Activity, so a ContextThemeWrapper
        // around an Activity yields that Activity. Otherwise it returns the innermost non-wrapper
        // context, and null stays null.
        while (cxt instanceof ContextWrapper) {
            if (cxt instanceof Activity) {
                return cxt;
            }
            cxt = ((ContextWrapper) cxt).getBaseContext();
        }
        return cxt;
    }
}
