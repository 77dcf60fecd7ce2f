/*
 * Shows the about screen: it fills the action bar title, shows a version line built from the
 * installed app's version name, and opens the user agreement or privacy page in WebViewActivity.
 * initView wires every click to this activity, and onClick picks the action by the tapped view's
 * id. The page URL is assembled in openWebPage from ApiUrls.webBaseUrl, the page path and a
 * cache-busting query.
 */
package com.meldenix.study.me.setting;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.AppInfoUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_about_us_version)
    TextView tvAboutUsVersion;

    @BindView(R.id.tv_user_agree)
    TextView tvUserAgree;
    @BindView(R.id.tv_user_privacy)
    TextView tvUserPrivacy;

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;


    View actionBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        // Binding must come first: until it runs, every @BindView field below is still null and
        // the calls that follow would fail.
        ButterKnife.bind(this);
        actionBar = findViewById(R.id.action_bar);
        // View.setElevation exists only from API 21, so the flat action bar is applied only on
        // those devices and older ones keep their default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
        tvActionbarTitle.setText(R.string.setting_company);
        ivActionbarBack.setOnClickListener(this);
        tvUserAgree.setOnClickListener(this);
        tvUserPrivacy.setOnClickListener(this);

        // The about_us_version resource is a format string that gets the version name as its
        // argument.
        tvAboutUsVersion.setText(String.format(getString(R.string.about_us_version), AppInfoUtils.getVersionName(this)));
    }

    @Override
    protected void initData() {


    }


    @Override
    public void onClick(View v) {
        // A click on a view whose id matches no branch does nothing.
        int id = v.getId();
        if (id == R.id.iv_actionbar_back) {
            finishWithAnimation();
        } else if (id == R.id.tv_user_agree) {
            openWebPage( "/userAgreement.html");
        } else if (id == R.id.tv_user_privacy) {
            openWebPage( "/secret.html");
        }
    }

    /**
     * urlPath is appended straight after the base URL, so it carries its own leading slash. For
     * example, "/secret.html" at time 1234 gives webBaseUrl + "/secret.html?v=1234".
     */
    private void openWebPage(String urlPath) {
        String baseUrl = ApiUrls.webBaseUrl;
        // timestamp query parameter so a cached page is not reused
        String params = "?v=" + System.currentTimeMillis();
        Intent intent = new Intent(this, WebViewActivity.class);
        // The complete URL reaches WebViewActivity in the "loadUrl" extra.
        intent.putExtra("loadUrl", baseUrl + urlPath + params);

        ActivityStack.getInstance().startActivityWithAnim(AboutActivity.this, intent);
    }
}
