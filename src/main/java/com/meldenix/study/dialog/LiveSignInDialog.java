/*
 * Small confirmation dialog: initView inflates its layout, binds the top area and makes one tap on
 * it close the dialog.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.ui.dialog.BaseDialog;

/**
 * Tells the user the live-class sign-in went through. A tap closes it.
 */
public class LiveSignInDialog extends BaseDialog {
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    public LiveSignInDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_live_sign_in);
        // Must follow setContentView, so rlTop is found in the inflated layout.
        ButterKnife.bind(this);
        rlTop.setOnClickListener(v -> dismiss());
    }
}
