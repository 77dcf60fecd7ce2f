/*
 * Runs the sign-in screen: phone number plus SMS code, a route to the separate code-entry screen,
 * and WeChat sign-in. Phone sign-in goes onClick, login, handleLoginResult, then onLoginSuccess.
 * WeChat sign-in starts through WechatApiHelper, comes back as a WechatAuthCodeEvent, then runs
 * loginWithWechat and handleWechatLoginResult, which ends in onLoginSuccess or BindPhoneActivity.
 * The resend countdown lives in static fields shared with CountdownHandler, so onDestroy resets
 * them. pendingPhone carries a typed number from a failed phone login into the WeChat request.
 */
package com.meldenix.study.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meldenix.model.Response;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.bus.EventBusHelper;
import com.meldenix.study.bus.EventSubscriber;
import com.meldenix.study.bus.event.MenuReloadEvent;
import com.meldenix.study.event.IntPayload;
import com.meldenix.study.event.WechatAuthCodeEvent;
import com.meldenix.study.home.HomeActivity;
import com.meldenix.study.prefs.AppInfoStore;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.util.InstallationId;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.study.wxapi.WechatApiHelper;
import com.meldenix.util.SafeHandler;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.network.HttpManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页
 * 包括手机登录和第三方微信登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, EventSubscriber {

    ImageView ivActionbarBack; //返回

    TextView tvActionbarTitle; //标题
    TextView tvActionbarRight; //跳过
    ImageView imWechat; //微信登录
    TextView tvUserAgree; //用户协议
    TextView tvUserPrivacy; //隐私条约
    EditText etPhoneInputPhone;
    TextView tvPhoneCode;
    private EditText etPadCode;
    private TextView tvPadCode;
    private TextView tvLogin;
    private View actionBar;

    /**
     * Phone number sent with the WeChat login request. It is emptied when WeChat is chosen
     * directly or when a phone login fails with any code other than 1002, and set to the typed
     * number after error 1002.
     */
    private String pendingPhone;
    /**
     * Static, so it outlives this instance. initView creates it only when tvPadCode exists, and
     * the text watcher checks tvPadCode first, so it never calls a null handler.
     */
    private static CountdownHandler countdownHandler;
    private static int MSG_COUNTDOWN = 2;
    /**
     * Counted down by CountdownHandler. It is put back to 60 when the count ends, on destroy, and
     * when the 1002 fallback finds WeChat missing.
     */
    private static int countdownSeconds = 60; //验证码重发时间

    /*** 来源 ***/
    private int fromType;

    /**
     * Created by whichever request runs first and reused by later ones.
     */
    private LoginApi loginRepository;

    @Override
    protected void initView() {
        ivActionbarBack = findViewById(R.id.iv_actionbar_back);
        tvActionbarTitle = findViewById(R.id.tv_actionbar_title);
        tvActionbarRight = findViewById(R.id.tv_actionbar_right);
        actionBar = findViewById(R.id.action_bar);
        imWechat = findViewById(R.id.im_wechat);

        tvUserAgree = findViewById(R.id.tv_user_agree);
        tvUserPrivacy = findViewById(R.id.tv_user_privacy);
        etPhoneInputPhone = findViewById(R.id.et_phone_input_phone);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }

        tvActionbarTitle.setText("");
        ivActionbarBack.setOnClickListener(this);
        imWechat.setOnClickListener(this);
        tvUserAgree.setOnClickListener(this);
        tvUserPrivacy.setOnClickListener(this);


        tvPhoneCode = findViewById(R.id.tv_phone_verification_code);
        // tvPhoneCode, tvPadCode and tvLogin may be absent from the layout, so each is set up only
        // when found.
        if (tvPhoneCode != null) {
            tvPhoneCode.setOnClickListener(this);
            tvPhoneCode.setClickable(false);
        }

        etPadCode = findViewById(R.id.et_pad_code);
        tvPadCode = findViewById(R.id.tv_pad_code);
        tvLogin = findViewById(R.id.tv_login);

        if (tvPadCode != null) {
            countdownHandler = new CountdownHandler(this, tvPadCode);
            tvPadCode.setOnClickListener(this);
            tvPadCode.setClickable(false);
        }

        if (tvLogin != null) {
            tvLogin.setOnClickListener(this);
        }

        if (getIntent().getExtras() != null) {
            fromType = getIntent().getExtras().getInt("fromType");
        }
        // Same condition as onBackPressed. On first install or fromType 1 the back arrow is hidden
        // and a skip label is shown, whose click also goes to onBackPressed.
        if (AppInfoStore.getInstance().isFirstInstall() || fromType == 1) {
            tvActionbarRight.setVisibility(View.VISIBLE);
            ivActionbarBack.setVisibility(View.GONE);
            tvActionbarRight.setOnClickListener(this);
            tvActionbarRight.setText("跳过");
        } else {
            tvActionbarRight.setVisibility(View.GONE);
            ivActionbarBack.setVisibility(View.VISIBLE);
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
                // The buttons are enabled on length alone, so "12345678901" enables them. The
                // click handlers run isValidPhone before acting. The send-code button stays off
                // while its countdown runs.
                if (isValidPhoneLength(s.toString())) {
                    if (tvPhoneCode != null) {
                        tvPhoneCode.setClickable(true);
                        tvPhoneCode.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.round_radius_country_code_blue));
                    }
                    if (tvPadCode != null && !countdownHandler.hasMessages(MSG_COUNTDOWN)) {
                        tvPadCode.setClickable(true);
                        tvPadCode.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.round_radius_country_code_blue));
                    }
                } else {
                    if (tvPhoneCode != null) {
                        tvPhoneCode.setClickable(false);
                        tvPhoneCode.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.round_radius_country_code));
                    }
                    if (tvPadCode != null) {
                        tvPadCode.setClickable(false);
                        tvPadCode.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.round_radius_country_code));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
            // Skip and back share onBackPressed, so both may open HomeActivity before closing.
            case R.id.tv_actionbar_right:
                onBackPressed();
                break;

            case R.id.im_wechat:
                // Clears any number left from an earlier 1002 failure, so a direct WeChat login
                // sends an empty phone.
                pendingPhone = "";
                // The callback is replaced on every WeChat start, and onDestroy sets it to null.
                WechatApiHelper.getInstance(this).setInstallCallback(new WechatApiHelper.InstallCallback() {
                    @Override
                    public void onWechatNotInstalled() {
                        showInstallWechatDialog();
                    }
                });
                WechatApiHelper.getInstance(this).login();
                break;

            case R.id.tv_phone_verification_code:
                // Unlike the tv_pad_code path, an empty field gets the wrong-number toast here,
                // because isValidPhone fails on an empty string.
                if (isValidPhone(etPhoneInputPhone.getText().toString())) {
                    Intent intent = new Intent(LoginActivity.this, LoginVerifyCodeActivity.class);
                    intent.putExtra("phoneNum", etPhoneInputPhone.getText().toString());
                    intent.putExtra("actionType", 1);
                    intent.putExtra("fromType", fromType);
                    ActivityStack.getInstance().startActivityWithAnim(this, intent);
                    finish();
                } else {
                    ToastUtil.showShortToast(this, "手机号码输入有误");
                }
                break;

            case R.id.tv_pad_code:
                String phone = etPhoneInputPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShortToast(this, "请输入手机号");
                    return;
                }
                if (!isValidPhone(phone)) {
                    ToastUtil.showShortToast(this, "手机号码输入有误");
                    return;
                }

                sendVerificationCode(phone);
                break;

            case R.id.tv_login:
                String tel = etPhoneInputPhone.getText().toString();
                String code = etPadCode.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtil.showShortToast(this, "请输入手机号");
                    return;
                }
                if (!isValidPhone(tel)) {
                    ToastUtil.showShortToast(this, "手机号码输入有误");
                    return;
                }
                // The code is only checked for being empty before it is sent.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShortToast(this, "请输入验证码");
                    return;
                }

                login(tel, code);
                break;

            case R.id.tv_user_agree:
                //用户协议
                openWebPage("/userAgreement.html");
                break;

            case R.id.tv_user_privacy:
                //隐私条约
                openWebPage("/secret.html");
                break;
        }
    }

    private void sendVerificationCode(String phoneNum) {
        if (loginRepository == null) {
            loginRepository = new LoginApi(this);
        }

        // The countdown starts before the request is sent, and onFailure does not stop it. The
        // button therefore stays disabled for the full count whatever the reply.
        countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
        loginRepository.sendVerificationCode(phoneNum, new RequestCallback() {
            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                Response response = (Response) data;
                handleSendResult(response);

            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShortToast(LoginActivity.this, msg);
            }
        });

    }

    private void login(String phone, String code) {
        if (loginRepository == null) {
            loginRepository = new LoginApi(this);
        }

        // Sends the installation id with the number and code. The reply is cast to
        // RefreshLoginBean, so the callback data must be of that type.
        loginRepository.loginByPhone(InstallationId.getInstallationId(this), phone, code, new RequestCallback() {
            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                RefreshLoginBean responseLogin = (RefreshLoginBean) data;
                handleLoginResult(responseLogin);
            }

            @Override
            public void onFailure(int code, String msg) {
                // 错误码1002时改用微信登录，并带上输入的手机号
                if (code == 1002) {
                    // Captured so that the WeChat request in loginWithWechat carries this number.
                    pendingPhone = phone;
                    WechatApiHelper.getInstance(LoginActivity.this).setInstallCallback(new WechatApiHelper.InstallCallback() {
                        @Override
                        public void onWechatNotInstalled() {
                            // When WeChat is missing, the fallback cannot go on. So the countdown
                            // is stopped and reset to 60, the typed code is cleared, and the send
                            // button is restored so a new code can be requested.
                            showInstallWechatDialog();
                            if (countdownHandler != null) {
                                countdownHandler.removeMessages(MSG_COUNTDOWN);
                            }
                            countdownSeconds = 60;
                            etPadCode.setText("");
                            tvPadCode.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.round_radius_country_code_blue));
                            tvPadCode.setText(getString(R.string.phone_input_btn_send_vercode));
                            tvPadCode.setClickable(true);
                        }
                    });
                    WechatApiHelper.getInstance(LoginActivity.this).login();

                } else {
                    pendingPhone = "";
                    ToastUtil.showShortToast(LoginActivity.this, msg);
                }
            }
        });

    }

    private void handleLoginResult(RefreshLoginBean responseLogin) {
        // A null result does nothing: there is no toast and the screen stays open.
        if (responseLogin != null) {

            // The token is stored only when it is not empty. onLoginSuccess runs even without one.
            if (!TextUtils.isEmpty(responseLogin.getToken())) {
                //保存登录token
                HttpManager.getInstance(LoginActivity.this).setToken(responseLogin.getToken());
            }
            onLoginSuccess(responseLogin);
        }
    }

    private void showInstallWechatDialog() {
        showPromptDialog(this, true, getString(R.string.tips), getString(R.string.install_wechat), getString(R.string.OK), "", null);
    }

    /**
     * The response body is not read, so every successful reply gives the same toast.
     */
    private void handleSendResult(Response response) {
        ToastUtil.showShortToast(this, getString(R.string.verification_code_send_success));
    }

    /**
     * Drives the resend button label once a second. A MSG_COUNTDOWN message with countdownSeconds
     * above zero shows the count, schedules the next message one second later and decrements the
     * counter. A message that finds zero resets the counter to 60 and re-enables the button.
     * Starting from 60, the labels run from 60 down to 1, and the reset arrives about 60 seconds
     * after the first message.
     */
    public static class CountdownHandler extends SafeHandler {

        private Context context;

        public CountdownHandler(Context context, TextView textView) {
            super(context, textView);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg, Object object) {
            // The object handed in is cast to TextView, so any other type throws
            // ClassCastException.
            updateCountdown(msg, (TextView) object);
        }


        public void updateCountdown(Message msg, TextView codeView) {
            // Messages with any other code are ignored.
            if (msg.what == MSG_COUNTDOWN) {
                if (countdownSeconds > 0) {
                    codeView.setText(String.format(context.getString(R.string.verification_code_input_resend_time_des_pad), countdownSeconds));
                    sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    countdownSeconds--;
                    codeView.setClickable(false);
                    codeView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_radius_country_code));
                } else {
                    countdownSeconds = 60;
                    codeView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_radius_country_code_blue));
                    codeView.setText(context.getString(R.string.phone_input_btn_send_vercode));
                    codeView.setClickable(true);
                }
            }
        }
    }

    /**
     * 打开Web页面
     *
     * @param path 页面路径
     */
    private void openWebPage(String path) {
        String kxappBaseUrl = ApiUrls.kxappBaseUrl;
        // The millisecond timestamp makes every URL different. For example, /secret.html becomes
        // the base URL plus /secret.html?v= and the current time.
        String suffix = "?v=" + System.currentTimeMillis();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("loadUrl", kxappBaseUrl + path + suffix);
        ActivityStack.getInstance().startActivityWithAnim(this, intent);
    }

    /**
     * 校验手机号是否有效
     *
     * @param phoneNum 手机号
     * @return 是否有效
     */
    public static boolean isValidPhone(String phoneNum) {
        // Eleven digits: a 1, then 3 to 9, then nine more. 13912345678 matches; 12345678901 and
        // 139123456789 do not.
        String regex = "^[1]([3-9])[0-9]{9}$";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    /**
     * 校验手机号长度
     *
     * @param phoneNum 手机号
     * @return 长度是否为11位
     */
    public static boolean isValidPhoneLength(String phoneNum) {
        // Null and empty give false; otherwise only the count is checked, so 11 letters also pass.
        return !TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11;
    }

    /**
     * The event is delivered on the main thread. Its code is passed to thirdPartyLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(WechatAuthCodeEvent event) {
        loginWithWechat(event.getCode());
    }

    /**
     * Reached from onEventHandled once WeChat returns an auth code. pendingPhone is empty unless a
     * phone login just failed with 1002.
     */
    public void loginWithWechat(String code) {
        if (loginRepository == null) {
            loginRepository = new LoginApi(this);
        }
        loginRepository.thirdPartyLogin(InstallationId.getInstallationId(this), code, pendingPhone, new RequestCallback() {

            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                RefreshLoginBean responseLogin = (RefreshLoginBean) data;
                handleWechatLoginResult(responseLogin);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's code and message are dropped, so every failure shows the same
                // WeChat-failure text.
                ToastUtil.showShortToast(LoginActivity.this, getString(R.string.wx_logon_fail));
            }
        });
    }

    private void handleWechatLoginResult(RefreshLoginBean responseLogin) {
        if (responseLogin != null) {
            if (!TextUtils.isEmpty(responseLogin.getToken())) {
                //保存登录token
                HttpManager.getInstance(LoginActivity.this).setToken(responseLogin.getToken());
            }
            // A missing user_info or a stored phone number both count as complete. Only a present
            // user_info with an empty phone leads to BindPhoneActivity, which receives the whole
            // result and fromType.
            if (responseLogin.getUser_info() == null || !TextUtils.isEmpty(responseLogin.getUser_info().getM_phone_num())) {
                onLoginSuccess(responseLogin);
            } else {
                //绑定手机号页面
                Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                intent.putExtra("loginBean", responseLogin);
                intent.putExtra("fromType", fromType);
                ActivityStack.getInstance().startActivityWithAnim(LoginActivity.this, intent);
                finishWithAnimation();
            }

        } else {
            ToastUtil.showShortToast(LoginActivity.this, getString(R.string.wx_logon_fail));
        }
    }

    private void onLoginSuccess(RefreshLoginBean responseLogin) {
        // For id, nickname and avatar, private_info wins and user_info is the fallback. An id of 0
        // or an empty string counts as absent, and when both sources are absent the setter is not
        // called.
        if (responseLogin.getPrivate_info() != null && responseLogin.getPrivate_info().getUser_id() != 0) {
            UserInfoStore.getInstance().setUserId("" + responseLogin.getPrivate_info().getUser_id());
        } else if (responseLogin.getUser_info() != null && responseLogin.getUser_info().getUser_id() != 0) {
            UserInfoStore.getInstance().setUserId("" + responseLogin.getUser_info().getUser_id());
        }

        if (responseLogin.getPrivate_info() != null && !TextUtils.isEmpty(responseLogin.getPrivate_info().getNickname())) {
            UserInfoStore.getInstance().setNickName("" + responseLogin.getPrivate_info().getNickname());

        } else if (responseLogin.getUser_info() != null && !TextUtils.isEmpty(responseLogin.getUser_info().getNickname())) {
            UserInfoStore.getInstance().setNickName("" + responseLogin.getUser_info().getNickname());
        }

        if (responseLogin.getPrivate_info() != null && !TextUtils.isEmpty(responseLogin.getPrivate_info().getHeadimgurl())) {
            UserInfoStore.getInstance().setHeadImage("" + responseLogin.getPrivate_info().getHeadimgurl());
        } else if (responseLogin.getUser_info() != null && !TextUtils.isEmpty(responseLogin.getUser_info().getHeadimgurl())) {
            UserInfoStore.getInstance().setHeadImage("" + responseLogin.getUser_info().getHeadimgurl());
        }

        if (responseLogin.getUser_info() != null) {
            UserInfoStore.getInstance().setBindWx(responseLogin.getUser_info().getIs_bind_wx());
        }
        if (responseLogin.getUser_info() != null && !TextUtils.isEmpty(responseLogin.getUser_info().getM_phone_num())) {
            UserInfoStore.getInstance().setPhone(responseLogin.getUser_info().getM_phone_num());
        }

        // With a birthday on record, the screen opens HomeActivity on first install or fromType 1,
        // and otherwise starts no new screen. Without a birthday it opens LoginFirstGuideActivity.
        if (responseLogin.getPrivate_info() != null && !TextUtils.isEmpty(responseLogin.getPrivate_info().getBirthday())) {
            if (AppInfoStore.getInstance().isFirstInstall() || fromType == 1) {
                AppInfoStore.getInstance().setFirstInstall(false);
                Intent intent = new Intent(this, HomeActivity.class);
                ActivityStack.getInstance().startActivityWithAnim(this, intent);
            }
        } else {
            //完善信息界面
            Intent intent = new Intent(this, LoginFirstGuideActivity.class);
            intent.putExtra("fromType", fromType);
            ActivityStack.getInstance().startActivityWithAnim(this, intent);
        }

        // Both events are posted on every successful login, after any navigation has started and
        // before this activity finishes.
        EventBusHelper.getInstance().post(new IntPayload(1));
        EventBusHelper.getInstance().post(new MenuReloadEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WechatApiHelper.getInstance(this).setInstallCallback(null);
        // The counter and the handler are static. Without this reset and message removal, a
        // pending tick could keep decrementing the shared counter after this screen is gone, and
        // the next LoginActivity could start mid-count.
        countdownSeconds = 60;
        if (countdownHandler != null) {
            countdownHandler.removeMessages(MSG_COUNTDOWN);
        }
    }


    @Override
    public void onBackPressed() {
        // On first install or fromType 1, the first-install flag is cleared and HomeActivity
        // opened before closing; otherwise this screen just closes.
        if (AppInfoStore.getInstance().isFirstInstall() || fromType == 1) {
            AppInfoStore.getInstance().setFirstInstall(false);
            Intent intent = new Intent(this, HomeActivity.class);
            ActivityStack.getInstance().startActivityWithAnim(this, intent);
        }
        finishWithAnimation();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }
}
