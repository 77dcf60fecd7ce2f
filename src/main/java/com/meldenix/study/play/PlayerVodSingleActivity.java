/*
 * Reads the video extras in initData, shows the title, and hands the URL to the player, which
 * starts on its own. After that the activity only forwards back presses and lifecycle events to
 * the player, and it releases the player when destroyed.
 */
package com.meldenix.study.play;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.UrlSource;
import com.meldenix.study.R;
import com.meldenix.study.base.BaseActivity;

/**
 * Plays one video from its URL (extras "videoUrl", "videoTitle", optional "videoCover") on a full
 * black screen, with a back arrow and the title over it.
 */
public class PlayerVodSingleActivity extends BaseActivity implements View.OnClickListener {

    private AliyunVodPlayerView mAliyunVodPlayerView;
    private ImageView ivActionbarBack;
    private TextView tvActionbarTitle;

    @Override
    protected int getContentView() {
        // The flag is added here, before the layout is returned, so the window is full-screen from
        // its first frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_player_vod_single;
    }

    @Override
    protected void initView() {
        mAliyunVodPlayerView = findViewById(R.id.detail_player);
        ivActionbarBack = findViewById(R.id.iv_actionbar_back);
        tvActionbarTitle = findViewById(R.id.tv_actionbar_title);
        ivActionbarBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("videoUrl");
        String cover = getIntent().getStringExtra("videoCover");
        tvActionbarTitle.setText(getIntent().getStringExtra("videoTitle"));
        // Without a URL the title is still shown, but the player gets no source or settings.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setEnableHardwareDecoder(true);
        // The cover is optional; it is set only when the extra holds a non-empty value.
        if (!TextUtils.isEmpty(cover)) {
            mAliyunVodPlayerView.setCoverUri(cover);
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        mAliyunVodPlayerView.setLocalSource(urlSource);
        // The player's own title bar stays hidden because the activity's action bar already shows
        // the title.
        mAliyunVodPlayerView.setTitleBarCanShow(false);
        mAliyunVodPlayerView.setAutoPlay(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_actionbar_back) {
            // The back arrow goes through onBackPressed, so a full-screen player shrinks before
            // the screen closes.
            onBackPressed();
        }
    }

    /**
     * A full-screen player first returns to its small mode; otherwise the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
            return;
        }
        finishWithAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAliyunVodPlayerView != null) {
            // Released and cleared before the superclass teardown; onPause and onStop check for
            // null because of this.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }
}
