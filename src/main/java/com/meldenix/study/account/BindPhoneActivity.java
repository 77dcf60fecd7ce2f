/*
 * Collects a phone number to bind to an account and forwards it to LoginVerifyCodeActivity.
 * initView runs first: it wires the clicks and reads fromType from the intent extras. initData
 * then watches the input, so the send-code button turns clickable and blue only when the text is
 * exactly 11 characters long. A click on that button rechecks the number with
 * LoginActivity.isValidPhone. It then passes the number, actionType 2, fromType and any loginBean
 * parcel from its own intent to the next screen, and finishes. Back, from the toolbar or the
 * system, may first open HomeActivity, depending on the first-install flag and fromType.
 */
package com.meldenix.study.account;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.R;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.bus.EventSubscriber;
import com.meldenix.study.home.HomeActivity;
import com.meldenix.study.prefs.AppInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ToastUtil;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, EventSubscriber {

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.et_phone_input_phone)
    EditText etPhoneInputPhone;
    @BindView(R.id.tv_phone_verification_code)
    TextView tvPhoneCode;
    @BindView(R.id.tv_phone_input_img_text_des)
    TextView tvPhoneInputImgTextDes;
    private View actionBar;

    /**
     * Read from the incoming intent, and 0 when the intent has no extras or lacks the key. It is
     * passed on unchanged, and a value of 1 makes back open HomeActivity.
     */
    private int fromType;

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields through BindPhoneActivity_ViewBinding. Every later line here
        // that touches those fields depends on this running first.
        ButterKnife.bind(this);
        actionBar = findViewById(R.id.action_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
        ivActionbarBack.setOnClickListener(this);
        tvPhoneCode.setOnClickListener(this);
        tvActionbarTitle.setText("");
        // Starts unclickable because the field is empty. Only the text watcher in initData turns
        // it on.
        tvPhoneCode.setClickable(false);
        // The heading text is set only when extras exist. Without them fromType stays 0.
        if (getIntent().getExtras() != null) {
            fromType = getIntent().getExtras().getInt("fromType");
            tvPhoneInputImgTextDes.setText("绑定手机号");
        }
    }

    @Override
    protected void initData() {
        etPhoneInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks length only, so any 11 characters enable the button. The stricter pattern
                // test waits for the click.
                if (LoginActivity.isValidPhoneLength(s.toString())) {
                    tvPhoneCode.setClickable(true);
                    tvPhoneCode.setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.round_radius_country_code_blue));
                } else {
                    tvPhoneCode.setClickable(false);
                    tvPhoneCode.setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.round_radius_country_code));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_actionbar_back) {
            onBackPressed();
            return;
        } else if (id == R.id.tv_phone_verification_code) {
            // Full pattern check. For example, 13912345678 passes, while 12345678901 fails on its
            // second digit and shows a toast instead.
            if (LoginActivity.isValidPhone(etPhoneInputPhone.getText().toString())) {
                Intent intent = new Intent(this, LoginVerifyCodeActivity.class);
                intent.putExtra("phoneNum", etPhoneInputPhone.getText().toString());
                intent.putExtra("actionType", 2);
                // The loginBean parcel is the WeChat login result that LoginActivity sends when
                // the account has no phone number. It is copied only when present, so otherwise
                // the next intent has no such key.
                if (getIntent().getExtras() != null) {
                    RefreshLoginBean refreshLoginBean = getIntent().getExtras().getParcelable("loginBean");
                    if (refreshLoginBean != null) {
                        intent.putExtra("loginBean", refreshLoginBean);
                    }
                }

                intent.putExtra("fromType", fromType);
                ActivityStack.getInstance().startActivityWithAnim(this, intent);
                finish();
            } else {
                ToastUtil.showShortToast(this, "手机号码输入有误");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as LoginActivity.onBackPressed. On first install or fromType 1, the
        // first-install flag is cleared and HomeActivity started before this screen closes;
        // otherwise it just closes.
        if (AppInfoStore.getInstance().isFirstInstall() || fromType == 1) {
            AppInfoStore.getInstance().setFirstInstall(false);
            Intent intent = new Intent(this, HomeActivity.class);
            ActivityStack.getInstance().startActivityWithAnim(this, intent);
        }
        finishWithAnimation();
    }
}
