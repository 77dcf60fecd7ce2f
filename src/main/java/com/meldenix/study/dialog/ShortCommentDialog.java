/*
 * Bottom-styled dialog holding a WebView: initView turns on script and DOM storage and binds the
 * closing tap, setUrl loads a page, and onStart stretches the window to the whole screen.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.ui.dialog.BaseDialog;

/**
 * Comment page of a short video, shown in the lower part of the screen. Tapping the space above
 * closes it.
 */
public class ShortCommentDialog extends BaseDialog {
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.space)
    View space;

    public ShortCommentDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_short_comment);
        ButterKnife.bind(this);
        WebSettings settings = webView.getSettings();
        // Both are switched on in initView, so they are in force for every page setUrl loads
        // later.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page's links stay in this view.
        webView.setWebViewClient(new WebViewClient());
        space.setOnClickListener(v -> dismiss());
    }

    /**
     * Uses the view bound in initView, so the dialog has to be set up before a URL is passed in.
     */
    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window fills the whole screen so the space view above the page lies inside the
        // dialog and can take the tap that closes it.
        Window window = getWindow();
        // With no window yet, the size is left as the style sets it.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
