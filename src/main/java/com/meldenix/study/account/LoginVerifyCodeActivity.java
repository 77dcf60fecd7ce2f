/*
 * Drives a screen that checks a verification code sent to a phone number. On entry it starts the
 * resend countdown and requests a code. Once six digits are typed, it either logs in with the code
 * or binds the phone, depending on the actionType extra. Successful logins, whether by code or by
 * a WeChat auth code arriving as an event, all go through saveLoginInfo. That method copies user
 * fields into UserInfoStore, picks the next screen, posts refresh events and finishes. The
 * countdown handler and its seconds counter are static, so every instance shares them, and
 * onDestroy resets them.
 */
package com.meldenix.study.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.Response;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.R;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.bus.EventBusHelper;
import com.meldenix.study.bus.EventSubscriber;
import com.meldenix.study.bus.event.MenuRefreshEvent;
import com.meldenix.study.bus.event.MenuReloadEvent;
import com.meldenix.study.event.IntPayload;
import com.meldenix.study.event.WechatAuthCodeEvent;
import com.meldenix.study.home.HomeActivity;
import com.meldenix.study.prefs.AppInfoStore;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.InstallationId;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.study.wxapi.WechatApiHelper;
import com.meldenix.ui.PasswordEditText;
import com.meldenix.util.SafeHandler;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.network.HttpManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录页面
 */
public class LoginVerifyCodeActivity extends BaseActivity implements View.OnClickListener, EventSubscriber {
    /**
     * Filled when ButterKnife.bind runs in initView; until then each of these views is null.
     */
    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.tv_verification_code_phone_num)
    TextView tvVerificationCodePhoneNum;
    @BindView(R.id.et_verification_code_input)
    PasswordEditText etVerificationCodeInput;
    @BindView(R.id.btn_verification_code_input_resend_btn)
    TextView btnVerificationCodeInputResendBtn;

    private View actionBarView;

    private LoginApi loginApi;
    private String phoneNum;
    /**
     * Stays 0 when the intent has no extras. A value of 1 makes saveLoginInfo and onBackPressed
     * open HomeActivity even after the first install. It is also forwarded to
     * LoginFirstGuideActivity.
     */
    private int fromType;
    /**
     * Static, so each new instance replaces the handler that earlier instances posted to.
     */
    private static ResendCountdownHandler resendHandler;
    /**
     * Seconds left before a resend is allowed. It is reset to 60 when the countdown ends, on
     * destroy, and when WeChat turns out not to be installed.
     */
    private static int countdownSeconds = 60;
    /**
     * The only message code the handler reacts to; removing it cancels any pending tick.
     */
    private static int resendMessageWhat = 2;
    /**
     * Any value other than 1 or 2 makes a completed code do nothing.
     */
    private int actionType; //1：登录；2：绑定手机；


    @Override
    protected int getContentView() {
        return R.layout.activity_login_verify_code;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        actionBarView = findViewById(R.id.action_bar);
        // setElevation exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBarView.setElevation(0);
        }

        tvActionbarTitle.setText("");
        ivActionbarBack.setOnClickListener(this);
        btnVerificationCodeInputResendBtn.setOnClickListener(this);
        if (getIntent().getExtras() != null) {
            fromType = getIntent().getExtras().getInt("fromType");
        }
    }

    @Override
    protected void initData() {
        // The code is fixed at six digits and shown unmasked.
        etVerificationCodeInput.setNumLength(6);
        etVerificationCodeInput.setIsPwdHide(false);
        // The extras are read without a null check, so callers must supply phoneNum and
        // actionType.
        phoneNum = getIntent().getExtras().getString("phoneNum");
        actionType = getIntent().getExtras().getInt("actionType");
        tvVerificationCodePhoneNum.setText(String.format(getString(R.string.verification_code_input_phone_num_des), phoneNum));
        loginApi = new LoginApi(this);
        //输入完验证码自动提交
        etVerificationCodeInput.setOnInputOverListener(pwd -> {
            onVerifyCodeInputOver(pwd);
        });
        // Deleting a digit from a full code clears the input's error state.
        etVerificationCodeInput.setOnInputBackFromMaxLengthListener(() -> {
            clearInputError();
        });
        // Must exist before sendVerifyCode, which posts the first tick to it.
        resendHandler = new ResendCountdownHandler(this, btnVerificationCodeInputResendBtn);
        // A code is requested immediately on entry, which also starts the countdown.
        sendVerifyCode();
    }

    /**
     * Routes a completed code by actionType; both paths read the typed text from the input again.
     */
    private void onVerifyCodeInputOver(String pwd) {
        if (actionType == 1) {
            verifyAndLogin();
        } else if (actionType == 2) {
            bindOrChangePhone();
        }
    }

    private void clearInputError() {
        etVerificationCodeInput.setError(false);
    }

    private void sendVerifyCode() {
        // Removing pending ticks first stops a repeat tap from running two countdowns at once. Two
        // countdowns would step the shared counter twice a second.
        resendHandler.removeMessages(resendMessageWhat);
        // The immediate tick disables the button before the request returns. The countdown runs
        // whether or not the send succeeds; only a toast reports the outcome.
        resendHandler.sendEmptyMessage(resendMessageWhat);
        loginApi.sendVerificationCode(phoneNum, new RequestCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                ToastUtil.showShortToast(LoginVerifyCodeActivity.this, getString(R.string.verification_code_send_success));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showShortToast(LoginVerifyCodeActivity.this, msg);
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    //验证码登录
    private void verifyAndLogin() {
        // Sends the installation id, the phone number and the typed code. A null bean ends with no
        // toast and no navigation. A non-empty token is handed to HttpManager before saveLoginInfo
        // runs.
        loginApi.loginByPhone(InstallationId.getInstallationId(this), phoneNum, etVerificationCodeInput.getText().toString(), new RequestCallback<RefreshLoginBean>() {
            @Override
            public void onSuccess(RefreshLoginBean loginBean) {
                if (loginBean != null) {
                    if (!TextUtils.isEmpty(loginBean.getToken())) {
                        HttpManager.getInstance(LoginVerifyCodeActivity.this).setToken(loginBean.getToken());
                    }
                    saveLoginInfo(loginBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                //1002时转到微信登录
                if (errorCode == 1002) {
                    // The install callback is set before login() so it is in place when the helper
                    // reports WeChat missing; onDestroy clears it again.
                    WechatApiHelper.getInstance(LoginVerifyCodeActivity.this).setInstallCallback(new WechatApiHelper.InstallCallback() {
                        @Override
                        public void onWechatNotInstalled() {
                            showPromptDialog(LoginVerifyCodeActivity.this, true, getString(R.string.tips),
                                    getString(R.string.install_wechat), getString(R.string.OK), "", null);
                            // Cancels the countdown, resets the shared counter, clears the typed
                            // code and restores the resend button. This is the same end state as
                            // the handler's finished branch, so the user can request a fresh code.
                            if (resendHandler != null) {
                                resendHandler.removeMessages(resendMessageWhat);
                            }
                            countdownSeconds = 60;
                            etVerificationCodeInput.clearInput();
                            btnVerificationCodeInputResendBtn.setBackground(ContextCompat.getDrawable(LoginVerifyCodeActivity.this, R.drawable.round_radius_country_code_blue));
                            btnVerificationCodeInputResendBtn.setText(getString(R.string.phone_input_btn_send_vercode));
                            btnVerificationCodeInputResendBtn.setClickable(true);
                            btnVerificationCodeInputResendBtn.setFocusable(true);
                            btnVerificationCodeInputResendBtn.setFocusableInTouchMode(true);
                        }
                    });
                    // onEventHandled is where a WechatAuthCodeEvent, when posted, continues this
                    // login.
                    WechatApiHelper.getInstance(LoginVerifyCodeActivity.this).login();
                } else {
                    ToastUtil.showShortToast(LoginVerifyCodeActivity.this, msg);
                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * 绑定或者更换手机号
     */
    private void bindOrChangePhone() {
        // With actionType 2 this bean must be present, because its user id is read without a null
        // check.
        RefreshLoginBean loginBean = getIntent().getExtras().getParcelable("loginBean");
        String userId = "";
        if (actionType == 2) {
            // The numeric id is turned into the string that bindPhone takes.
            userId = loginBean.getUser_info().getUser_id() + "";
        } else {
            userId = UserInfoStore.getInstance().getUserId();
        }
        loginApi.bindPhone(userId, phoneNum, etVerificationCodeInput.getText().toString(), new RequestCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (actionType == 2) {
                    // With actionType 2 the bean passed in the intent is saved, not a fresh
                    // response; the phone just bound is stored besides.
                    UserInfoStore.getInstance().setPhone(phoneNum);
                    saveLoginInfo(loginBean);
                } else {
                    // Unlike saveLoginInfo, this path stores nothing and posts MenuRefreshEvent
                    // rather than MenuReloadEvent before finishing.
                    ToastUtil.showShortToast(LoginVerifyCodeActivity.this, "更换手机号成功");
                    EventBusHelper.getInstance().post(new IntPayload(1));
                    EventBusHelper.getInstance().post(new MenuRefreshEvent());
                    finishWithAnimation();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (actionType == 2) {
                    ToastUtil.showShortToast(LoginVerifyCodeActivity.this, "绑定手机号失败");
                } else {
                    ToastUtil.showShortToast(LoginVerifyCodeActivity.this, "更换手机号失败");
                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * Expects a non-null bean. For user id, nickname and head image, private_info wins over
     * user_info; a zero id or empty string falls through to user_info. For example, a private id
     * of 0 with a user id of 42 stores "42". The WeChat-bound flag and the phone come only from
     * user_info. An empty phone there leaves the stored phone untouched, including the one
     * bindOrChangePhone has just set.
     */
    private void saveLoginInfo(RefreshLoginBean bean) {
        if (bean.getPrivate_info() != null && bean.getPrivate_info().getUser_id() != 0) {
            UserInfoStore.getInstance().setUserId(bean.getPrivate_info().getUser_id() + "");
        } else if (bean.getUser_info() != null && bean.getUser_info().getUser_id() != 0) {
            UserInfoStore.getInstance().setUserId(bean.getUser_info().getUser_id() + "");
        }
        if (bean.getPrivate_info() != null && !TextUtils.isEmpty(bean.getPrivate_info().getNickname())) {
            UserInfoStore.getInstance().setNickName(bean.getPrivate_info().getNickname() + "");
        } else if (bean.getUser_info() != null && !TextUtils.isEmpty(bean.getUser_info().getNickname())) {
            UserInfoStore.getInstance().setNickName(bean.getUser_info().getNickname() + "");
        }
        if (bean.getPrivate_info() != null && !TextUtils.isEmpty(bean.getPrivate_info().getHeadimgurl())) {
            UserInfoStore.getInstance().setHeadImage(bean.getPrivate_info().getHeadimgurl() + "");
        } else if (bean.getUser_info() != null && !TextUtils.isEmpty(bean.getUser_info().getHeadimgurl())) {
            UserInfoStore.getInstance().setHeadImage(bean.getUser_info().getHeadimgurl() + "");
        }
        if (bean.getUser_info() != null) {
            UserInfoStore.getInstance().setBindWx(bean.getUser_info().getIs_bind_wx());
        }
        if (bean.getUser_info() != null && !TextUtils.isEmpty(bean.getUser_info().getM_phone_num())) {
            UserInfoStore.getInstance().setPhone(bean.getUser_info().getM_phone_num());
        }

        // A missing private_info or a blank birthday sends the user to LoginFirstGuideActivity.
        // Otherwise Home opens only on first install or when fromType is 1. Either way, the events
        // below are posted and the screen finishes.
        if (bean.getPrivate_info() == null || TextUtils.isEmpty(bean.getPrivate_info().getBirthday())) {
            Intent intent = new Intent(this, LoginFirstGuideActivity.class);
            intent.putExtra("fromType", fromType);
            ActivityStack.getInstance().startActivityWithAnim(this, intent);
        } else {
            if (AppInfoStore.getInstance().isFirstInstall() || fromType == 1) {
                // Clearing the flag means only the first install triggers this route; after that
                // it depends on fromType alone.
                AppInfoStore.getInstance().setFirstInstall(false);
                Intent intent = new Intent(this, HomeActivity.class);
                ActivityStack.getInstance().startActivityWithAnim(this, intent);
            }
        }
        EventBusHelper.getInstance().post(new IntPayload(1));
        EventBusHelper.getInstance().post(new MenuReloadEvent());
        finishWithAnimation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_back:
                onBackPressed();
                break;
            case R.id.btn_verification_code_input_resend_btn:
                sendVerifyCode();
                break;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the callbacks below may touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(WechatAuthCodeEvent payload) {
        loginWithWechatCode(payload.getCode());
    }

    public void loginWithWechatCode(String code) {
        // loginApi is still null if the event arrives before initData has run.
        if (loginApi == null) {
            loginApi = new LoginApi(this);
        }
        // The auth code is sent together with the phone number entered for this screen.
        loginApi.thirdPartyLogin(InstallationId.getInstallationId(this), code, phoneNum, new RequestCallback<RefreshLoginBean>() {
            @Override
            public void onSuccess(RefreshLoginBean refreshLoginModel) {
                if (refreshLoginModel != null) {
                    if (!TextUtils.isEmpty(refreshLoginModel.getToken())) {
                        HttpManager.getInstance(LoginVerifyCodeActivity.this).setToken(refreshLoginModel.getToken());
                    }
                    // A WeChat login counts as successful only if the account has a phone number,
                    // or comes without user info, which saveLoginInfo allows.
                    if (refreshLoginModel.getUser_info() == null || !TextUtils.isEmpty(refreshLoginModel.getUser_info().getM_phone_num())) {
                        saveLoginInfo(refreshLoginModel);
                    } else {
                        ToastUtil.showShortToast(LoginVerifyCodeActivity.this, getString(R.string.wx_logon_fail));
                    }
                } else {
                    ToastUtil.showShortToast(LoginVerifyCodeActivity.this, getString(R.string.wx_logon_fail));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showShortToast(LoginVerifyCodeActivity.this, getString(R.string.wx_logon_fail));
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as in saveLoginInfo: first install or fromType 1 opens Home before this screen
        // finishes.
        if (AppInfoStore.getInstance().isFirstInstall() || fromType == 1) {
            AppInfoStore.getInstance().setFirstInstall(false);
            Intent intent = new Intent(this, HomeActivity.class);
            ActivityStack.getInstance().startActivityWithAnim(this, intent);
        }
        finishWithAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks so the static handler stops updating this screen's button. It also
        // resets the shared counter so the next instance starts at 60.
        resendHandler.removeMessages(resendMessageWhat);
        countdownSeconds = 60;
        // Dropping the install callback keeps the helper from calling back into this finished
        // activity.
        WechatApiHelper.getInstance(LoginVerifyCodeActivity.this).setInstallCallback(null);
        if (resendHandler != null) {
            resendHandler.removeMessages(resendMessageWhat);
        }
    }

    /**
     * Runs the one-second resend countdown on the TextView given to SafeHandler, which hands it
     * back as referencedObject.
     */
    public static class ResendCountdownHandler extends SafeHandler {
        private Context context;

        public ResendCountdownHandler(Context context, TextView textView) {
            super(context, textView);
            this.context = context;
        }

        @Override
        public void handleMessage(Message message, Object referencedObject) {
            updateResendButton(message, (TextView) referencedObject);
        }

        /**
         * Ignores any other message code. While the counter is positive, each tick shows it,
         * schedules the next tick a second later, decrements, and keeps the button unclickable
         * with the non-blue background. Starting at 60, the label shows 60 down to 1 over sixty
         * ticks. The next tick then restores the send label and blue background, re-enables the
         * button and resets the counter to 60.
         */
        public void updateResendButton(Message message, TextView textView) {
            if (message.what == resendMessageWhat) {
                if (countdownSeconds > 0) {
                    textView.setText(String.format(context.getString(R.string.verification_code_input_resend_time_des), countdownSeconds));
                    sendEmptyMessageDelayed(resendMessageWhat, 1000);
                    countdownSeconds--;
                    textView.setClickable(false);
                    textView.setFocusable(false);
                    textView.setFocusableInTouchMode(false);
                    textView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_radius_country_code));
                } else {
                    countdownSeconds = 60;
                    textView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_radius_country_code_blue));
                    textView.setText(context.getString(R.string.phone_input_btn_send_vercode));
                    textView.setClickable(true);
                    textView.setFocusable(true);
                    textView.setFocusableInTouchMode(true);
                }
            }
        }
    }
}
