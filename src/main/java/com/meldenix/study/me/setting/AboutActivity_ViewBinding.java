/*
 * Looks up AboutActivity's five bound views in a source view, assigns them to its fields, and
 * clears them again on unbind. The constructor does all the lookups at once, and unbind resets the
 * same fields together with its stored target, so each binding can be released only once.
 */
package com.meldenix.study.me.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        // The target is kept so that unbind can reach the same fields later.
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type. The quoted field name is used in that error message.
        target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
        target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
        target.tvAboutUsVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_us_version, "field 'tvAboutUsVersion'", TextView.class);
        target.tvUserAgree = Utils.findRequiredViewAsType(source, R.id.tv_user_agree, "field 'tvUserAgree'", TextView.class);
        target.tvUserPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_user_privacy, "field 'tvUserPrivacy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the stored target before resetting the fields marks this binding as spent.
        this.target = null;

        target.ivActionbarBack = null;
        target.tvActionbarTitle = null;
        target.tvAboutUsVersion = null;
        target.tvUserAgree = null;
        target.tvUserPrivacy = null;
    }
}
