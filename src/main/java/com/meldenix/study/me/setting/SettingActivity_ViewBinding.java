/*
 * Assigns SettingActivity's four bound views from a source view and nulls them on unbind. The
 * constructor must find every id with the expected type. Unbind first checks the stored target and
 * then clears both the target and the fields, so it works once per binding.
 */
package com.meldenix.study.me.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view has a
        // different class.
        target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
        target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
        // setting_recyclerview must be a RecyclerView, since its result is typed to that class.
        target.settingRecyclerview = Utils.findRequiredViewAsType(source, R.id.setting_recyclerview, "field 'settingRecyclerview'", RecyclerView.class);
        target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Calling unbind twice throws, because the first call already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivActionbarBack = null;
        target.tvActionbarTitle = null;
        target.settingRecyclerview = null;
        target.tvLoginOut = null;
    }
}
