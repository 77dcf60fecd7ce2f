/*
 * Builds the settings screen from a menu list passed in the Intent and routes each tap: native
 * rows go to a fixed screen or a local action by their key, and web rows open WebViewActivity with
 * the user id added. initView binds the views, and initData, which needs them, fills the adapter
 * that the click listener then reads. Log-out asks for confirmation, then clears the stored user,
 * the login flag and the HTTP token before restarting HomeActivity in a fresh task.
 */
package com.meldenix.study.me.setting;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.meldenix.model.me.MeMenuInfo;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.application.AppContextHolder;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.home.HomeActivity;
import com.meldenix.study.me.change.CurrentPhoneActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.dialog.CommonDialog;
import com.meldenix.util.ThreadPool;
import com.meldenix.util.network.HttpManager;

import java.util.ArrayList;

/**
 * The settings list the Me page hands over in "menuList" (the SETTING menu's sub_list), and the
 * log-out button. Native rows (action_type 1) are keyed by their action_value, web rows
 * (action_type 2) open their page.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.setting_recyclerview)
    RecyclerView settingRecyclerview;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;

    /**
     * Created in initData; the click listener reads rows from it by position.
     */
    private SettingMenuAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Binds the annotated views; every later use of them depends on it.
        ButterKnife.bind(this);
        tvActionbarTitle.setText(R.string.setting_title);
        ivActionbarBack.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        // Vertical and not reversed, so rows show in menuList order.
        settingRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        // The rows come only from this extra; this screen loads no menu data of its own.
        ArrayList<MeMenuInfo> menuList = getIntent().getParcelableArrayListExtra("menuList");
        adapter = new SettingMenuAdapter(menuList);
        settingRecyclerview.setAdapter(adapter);
        // The lambda reads adapter.getData() at tap time, so position is matched against the list
        // as it is then.
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> onMenuClick(adapter.getData().get(position)));
        // Only a signed-in user can sign out.
        tvLoginOut.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
    }

    private void onMenuClick(MeMenuInfo menu) {
        // Native rows dispatch on action_value; equals is called on the constants, so a null
        // action_value falls through to the last branch instead of throwing.
        if (menu.getAction_type() == 1) {
            if (MeMenuInfo.SETTING_ABOUT.equals(menu.getAction_value())) {
                startActivity(AboutActivity.class);
            } else if (MeMenuInfo.CHANGE_TELEPHONE.equals(menu.getAction_value())) {
                startActivity(CurrentPhoneActivity.class);
            } else if (MeMenuInfo.SETTING_CACHE.equals(menu.getAction_value())) {
                clearImageCache();
            } else if (MeMenuInfo.SETTING_MESSAGE.equals(menu.getAction_value())) {
                openNotificationSettings();
            } else {
                // A key this build doesn't know gets an upgrade prompt rather than silently doing
                // nothing.
                ToastUtil.showShortToast(this, "请升级到新版本使用此功能");
            }
        } else if (menu.getAction_type() == 2) {
            // The page URL already carries a query, so the user id is added with "&".
            Intent intent = new Intent(this, WebViewActivity.class);
            // action_value must already carry a query string: "page?a=1" with user 42 becomes
            // "page?a=1&user_id=42".
            intent.putExtra("loadUrl", menu.getAction_value() + "&user_id=" + UserInfoStore.getInstance().getUserId());
            ActivityStack.getInstance().startActivityFromContext(this, intent);
        }
    }

    /**
     * Class overload used by the native rows, so each opens through ActivityStack with a plain
     * Intent.
     */
    private void startActivity(Class<?> activity) {
        ActivityStack.getInstance().startActivityFromContext(this, new Intent(this, activity));
    }

    /**
     * The cached images are Glide's: memory is cleared here, the disk cache on a pool thread.
     */
    private void clearImageCache() {
        // Glide wants clearMemory on the main thread and clearDiskCache off it, hence the split.
        Glide.get(this).clearMemory();
        final Glide glide = Glide.get(this);
        ThreadPool.getInstance().execute(glide::clearDiskCache);
        // The toast shows at once, before the disk clear on the pool thread has finished.
        ToastUtil.showShortToast(this, "缓存已清除");
    }

    /**
     * Opens the system page of this app's notification settings.
     */
    private void openNotificationSettings() {
        Intent intent;
        // Android 8.0 (API 26) added a page for one app's notification settings; older versions
        // get the app's details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
        }
        // This is Activity's own startActivity(Intent), not the Class overload above, so the
        // system page opens without going through ActivityStack.
        startActivity(intent);
    }

    /**
     * Clears the stored user and the session token, then restarts the home screen signed out.
     */
    private void logout() {
        // The stored user, login flag and token are all cleared before any screen restarts, so
        // nothing started afterwards sees the old session.
        UserInfoStore.getInstance().clearUserInfo();
        AppContextHolder.getInstance().setLoggedIn(false);
        HttpManager.getInstance(this).setToken(null);
        // Closes the open screens; NEW_TASK with CLEAR_TASK then makes Home the only activity of a
        // fresh task.
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(this, HomeActivity.class);
        // The extra lets HomeActivity tell that it was started by a sign-out.
        intent.putExtra("logout", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityStack.getInstance().startActivityFromContext(this, intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_actionbar_back) {
            finishWithAnimation();
        } else if (id == R.id.tv_login_out) {
            // Log-out runs only on confirm; both buttons dismiss commonDialog, which comes from
            // BaseActivity.
            showPromptDialog(this, true, getString(R.string.tips), "确定要退出登录吗？",
                    getString(R.string.OK), getString(R.string.cancel), new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            commonDialog.dismiss();
                            logout();
                        }

                        @Override
                        public void onLater() {
                            commonDialog.dismiss();
                        }
                    });
        }
    }
}
