/*
 * Binds the five annotated view fields of LoginVerifyCodeActivity from a source view and clears
 * them again on unbind.
 */
package com.meldenix.study.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.ui.PasswordEditText;

public class LoginVerifyCodeActivity_ViewBinding implements Unbinder {
    private LoginVerifyCodeActivity target;

    /**
     * findRequiredViewAsType throws if a view is missing or of another type. The description
     * string names the field in that error.
     */
    public LoginVerifyCodeActivity_ViewBinding(LoginVerifyCodeActivity target, View source) {
        this.target = target;

        target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
        target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
        target.tvVerificationCodePhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_verification_code_phone_num, "field 'tvVerificationCodePhoneNum'", TextView.class);
        target.etVerificationCodeInput = Utils.findRequiredViewAsType(source, R.id.et_verification_code_input, "field 'etVerificationCodeInput'", PasswordEditText.class);
        target.btnVerificationCodeInputResendBtn = Utils.findRequiredViewAsType(source, R.id.btn_verification_code_input_resend_btn, "field 'btnVerificationCodeInputResendBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginVerifyCodeActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes that check fire on any repeat call, before the view
        // fields are nulled.
        this.target = null;

        target.ivActionbarBack = null;
        target.tvActionbarTitle = null;
        target.tvVerificationCodePhoneNum = null;
        target.etVerificationCodeInput = null;
        target.btnVerificationCodeInputResendBtn = null;
    }
}
