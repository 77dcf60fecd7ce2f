/*
 * Dialog anchored to the bottom edge. Each time it starts, it stretches its window to full width
 * and applies a dim amount and height that subclasses choose by overriding the two getters.
 */
package com.meldenix.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialog extends BaseDialog {

    @Override
    protected void initView() {

    }

    protected BottomDialog(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = getDimAmount();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Zero or below, including the default -1, falls back to wrap-content; positive values are
        // taken as pixels.
        if (getDialogHeight() > 0) {
            layoutParams.height = getDialogHeight();
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public int getDialogHeight() {
        return -1;
    }

    public float getDimAmount() {
        return 0.2f;
    }
}
