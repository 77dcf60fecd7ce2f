/*
 * Consent dialog that shows a fixed notice with two tappable spans, each opening a page in
 * WebViewActivity, plus exit and agree buttons. Exit closes the dialog and finishes every activity
 * in the ActivityStack; agree closes it and passes the click to the listener given through
 * setAgreeListener. Outside touches do not close it, and the key listener consumes back presses.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.ui.dialog.BaseDialog;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_agree)
    TextView tvAgree;

    /**
     * Called on agree without a null check, so it has to be set before the user can press agree.
     */
    private View.OnClickListener agreeListener;

    public PrivacyDialog(Context context) {
        super(context);
        //touch外面不消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_tips);
        ButterKnife.bind(this);

        tvExit.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        // A transparent highlight keeps a tapped span from showing a coloured background.
        tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); //背景为透明的色块

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("欢迎来到板牙！\n" +
                "1.为了更好提供观看、购买、用户注册等相关服务，我们会根据您使用服务的具体功能需求，收集必要的用户信息；\n" +
                "2.未经过您授权，我们不会与第三方共享或对外提供您的信息；\n" +
                "3.您可以访问、更正、删除您的个人信息，我们也将提供注销和更正方式。\n" +
                "请您阅读完整板牙《用户服务协议》和《隐私政策》，点击【同意】即表示您已阅读并同意全部条款。");

        // Each span opens its page through openWebPage and draws itself blue with no underline, in
        // place of the default link look.
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("/userAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0000FF")); //clickable text color
                ds.setUnderlineText(false);
            }
        };

        // Span offsets are character indices into the text above: [135,141) and [144,148). They
        // must be moved whenever that text changes.
        builder.setSpan(clickableSpanAgreement,135,141, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("/secret.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0000FF")); //clickable text color
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpanPrivacy,144,148, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what sends taps on the text to the spans' onClick; without it the
        // spans would not react.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);
        setOnKeyListener((dialog, keyCode, event) -> isBackKeyPressed(dialog, keyCode, event));
    }

    /**
     * Returns true, consuming the key, for back events with a repeat count of zero; other keys and
     * repeated back events are left to normal handling.
     */
    private static boolean isBackKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
    }

    private void openWebPage(String page){
        // The URL is the base, then the page, then "?v=" and the current time in milliseconds; for
        // "/secret.html" that is the base followed by "/secret.html?v=" and that number, so each
        // opening requests a different URL.
        String PREFIX = ApiUrls.kxappBaseUrl;
        String extra = "?v=" + System.currentTimeMillis();
        String url = PREFIX + page+ extra;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("loadUrl", url);
        // The page activity is started through ActivityStack with the dialog's context.
        ActivityStack.getInstance().startActivityFromContext(context, intent);
    }

    public PrivacyDialog setAgreeListener(View.OnClickListener listener) {
        this.agreeListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                dismiss();
                // The dialog is dismissed first, and then all tracked activities are finished.
                ActivityStack.getInstance().finishAll();
                break;
            case R.id.tv_agree:
                dismiss();
                agreeListener.onClick(v);
                break;
            default:
        }
    }
}
