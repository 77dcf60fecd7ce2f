/*
 * Full-screen short-video feed. initData reads lastId, categoryId and userId from the launching
 * intent and requests page 1, and each later page is requested when the play view asks for more
 * through LoadMoreHandler. The first page goes to AlivcVideoPlayView through addVideos and later
 * pages through refreshVideos, while a null or empty reply only stops the view's loading state. A
 * NetWatchdog, active between onStart and onStop, shows a toast when the network drops, and the
 * play view is resumed, paused and released with the activity lifecycle.
 */
package com.meldenix.study.shortvideo;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.aliyun.player.alivcplayerexpand.util.NetWatchdog;
import com.aliyun.svideo.common.utils.ScreenUtils;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.meldenix.model.svideo.LittleTopicListBean;
import com.meldenix.model.svideo.LittleVideoInfo;
import com.meldenix.study.R;
import com.meldenix.study.api.SvideoApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.shortvideo.video.AlivcVideoPlayView;
import com.meldenix.study.shortvideo.video.videolist.AlivcVideoListView;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShortVideoListActivity extends BaseActivity {
    private AlivcVideoPlayView playView;
    private FrameLayout backButton;
    private SvideoApi videoService;
    private NetWatchdog netWatchdog;
    private String lastId;
    private String categoryId;
    private String userId;
    /**
     * Page number sent with each request, starting at 1; LoadMoreHandler increments it before
     * every further load.
     */
    private int page;

    /**
     * Set on any request failure and never cleared in this class; once set, load-more callbacks
     * are ignored.
     */
    private boolean loadFailed;

    @Override
    protected int getContentView() {
        // Keeps the screen on while this window is visible, so the display timing out does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_short_videolist;
    }

    @Override
    protected void initView() {
        playView=findViewById(R.id.video_play);
        backButton=findViewById(R.id.fl_back);
        backButton.setOnClickListener(this::onBackClick);
        // The handler keeps only a weak reference, so the play view holding it does not keep a
        // finished activity alive.
        playView.setOnRefreshDataListener(new LoadMoreHandler(this));
        // Real height over width decides the case. For example, 2340/1080 ≈ 2.17 exceeds 2.0, so
        // the play view height becomes 2340 minus the navigation bar height. A 1920x1080 screen
        // gives about 1.78 and keeps its layout height.
        float scaleValue = ScreenUtils.getRealHeight(this) /  (float) ScreenUtils.getWidth(this);
        float screenScaleValue = 2.0f;
        if (scaleValue > screenScaleValue) {
            //适配全面屏幕
            int height = ScreenUtils.getRealHeight(this) - ScreenUtils.getNavigationHeight(this);
            ViewGroup.LayoutParams layoutParams = playView.getLayoutParams();
            layoutParams.height = height;
            playView.setLayoutParams(layoutParams);
        }
    }
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
        videoService=new SvideoApi(this);
        // onStart calls startWatch on netWatchdog, so the watchdog has to be created here first.
        initNetWatchdog();
        lastId=getIntent().getStringExtra("lastId");
        categoryId=getIntent().getStringExtra("categoryId");
        userId=getIntent().getStringExtra("userId");
        page=1;
        loadVideos();

    }
    private void loadVideos(){
        // The page is sent as text with a fixed page size of 10, together with the ids taken from
        // the intent.
        videoService.getLittleVideoInfo(lastId+"",page+"","10",categoryId,userId, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleInfo((LittleVideoInfo) o);
            }
            public void handleInfo(LittleVideoInfo data){
                // The personal URL is applied whenever a reply arrives, even one with no topics.
                if(data!=null){
                    playView.setPersonUrl(data.getPersonal_url());
                }
                // No data or an empty list only ends the loading state and adds nothing; page
                // keeps its incremented value.
                if(data==null||ListUtils.isEmpty(data.getTopic_list())){
                    if(playView!=null)playView.stopLoading();
                    return;
                }
                List<LittleTopicListBean> infos=data.getTopic_list();
                if(page==1){
                    playView.addVideos(infos);
                }else {
                    playView.refreshVideos(infos);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // Marks the failure so later load-more callbacks stop paging, then shows the
                // server's message.
                loadFailed=true;
                ToastUtils.show(ShortVideoListActivity.this,msg);
            }
            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }
    /**
     * Static nested class, so it holds no implicit reference to the activity; a cleared reference
     * or an earlier failure makes onLoadMore do nothing.
     */
    private static class LoadMoreHandler implements AlivcVideoListView.LoadMoreListener {
        WeakReference<ShortVideoListActivity> activityRef;

        LoadMoreHandler(ShortVideoListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoadMore() {
            ShortVideoListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if(activity.loadFailed){
                return;
            }
            // The page is bumped before the request so loadVideos sends the next number; for
            // example, 1 becomes 2.
            activity.page++;
            activity.loadVideos();
        }
    }
    public void initNetWatchdog() {
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetConnectedListener(new NetStateListener(this));
    }
    /**
     * Static with a weak reference for the same reason as LoadMoreHandler; a reconnection is only
     * logged and does not reload data.
     */
    private static class NetStateListener implements NetWatchdog.NetConnectedListener {

        private WeakReference<ShortVideoListActivity> activityRef;

        NetStateListener(ShortVideoListActivity activity) {
            activityRef = new WeakReference<ShortVideoListActivity>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            if (isReconnect) {
                Log.e("Test", "onReNetConnected......");
            }
        }

        @Override
        public void onNetUnConnected() {
            // The toast is skipped if the activity has already been collected, but the log line
            // still runs.
            ShortVideoListActivity activity = activityRef.get();
            if (activity != null) {
                ToastUtils.show(activity, activity.getString(R.string.alivc_editor_more_no_network));
            }
            Log.e("Test", "onNetUnConnected......");
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Watching only between onStart and onStop means network changes while the activity is
        // stopped produce no toast.
        netWatchdog.startWatch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback follows the foreground state: it resumes here and pauses in onPause.
        playView.resumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playView.pausePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        netWatchdog.stopWatch();
    }

    @Override
    protected void onDestroy() {
        // Player resources are released before the base class teardown; the null check covers a
        // play view that was never assigned.
        if (playView != null) {
            playView.release();
        }
        super.onDestroy();
    }
    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.black);
    }
}
