/*
 * Overlay for a live room: a top bar with title, close, line and setting buttons that hides itself
 * three seconds after it appears and toggles on screen taps. It registers as the quality listener
 * of LiveHandsUpManager and turns quality callbacks into LiveRoomStatusListener calls or line
 * labels on the main thread. Its line and setting dialogs are built the first time they open. The
 * chosen line goes straight to DWLive.changePlaySource, while the setting state is reported to the
 * status listener.
 */
package com.meldenix.study.play.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.player.alivcplayerexpand.view.choice.AlivcShowMoreDialog;
import com.meldenix.study.R;
import com.meldenix.study.play.live.manager.LiveHandsUpManager;
import com.meldenix.study.play.live.listener.QualityListener;
import com.meldenix.util.ListUtils;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomComponent extends RelativeLayout implements View.OnClickListener, QualityListener{

    private Context context;
    /**
     * Created with the looper of the thread that constructs the view. Message 1 is the auto-hide
     * signal: it is sent with a 3000 ms delay and removed when the screen is tapped.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideControls();
                    break;
            }
        }
    };

    private LiveRoomStatusListener statusListener;

    @BindView(R.id.rl_pc_portrait_layout)
    RelativeLayout rlPcPortraitLayout;
    @BindView(R.id.iv_portrait_live_close)
    ImageView ivPortraitLiveClose;

    @BindView(R.id.tv_portrait_live_title)
    TextView tvPortraitLiveTitle;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_line)
    TextView tvLine;

    private AlivcShowMoreDialog lineDialog;
    private AlivcShowMoreDialog settingDialog;
    private ShowLineView lineView;
    private ShowSettingView settingView;

    private final int defaultLineIndex = 1;
    /**
     * Index of the line last chosen in the dialog. It starts at 0 and is handed back to the line
     * view each time the dialog opens.
     */
    private int selectedLine;
    private List<String> lineNames;
    /**
     * Last state reported by the setting dialog, restored into the view every time the dialog is
     * shown.
     */
    private boolean settingOpen;

    public LiveRoomComponent(Context context) {
        super(context);
        this.context = context;
        initViews();
        registerPlayerManager();
    }

    public LiveRoomComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        registerPlayerManager();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.live_room_layout, this, true);
        ButterKnife.bind(this);
        lineNames = new ArrayList<>();
        ivPortraitLiveClose.setOnClickListener(view -> onCloseClicked(view));
        tvSetting.setOnClickListener(this);
        tvLine.setOnClickListener(this);
        // hide the controls after 3 seconds
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * The close button only reports onRoomStart to the status listener, and does nothing if none
     * is set.
     */
    private void onCloseClicked(View view) {
        if(statusListener!=null){
            statusListener.onRoomStart();
        }

    }

    private void registerPlayerManager() {
        LiveHandsUpManager playManager = LiveHandsUpManager.getInstance();
        if (playManager == null) {
            return;
        }
        playManager.setQualityListener(this);
    }

    @Override
    public void onQualitySelected(int position) {

    }

    @Override
    public void onQualityChanged(String quality) {

    }

    /**
     * Quality callbacks may arrive off the main thread, so listener calls go through
     * runOnMainThread.
     */
    @Override
    public void onQualityReset() {
        if(statusListener!=null){
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    statusListener.onRoomStop();
                }
            });
        }
    }
    @Override
    public void setQualityVisible(boolean visible) {

    }

    @Override
    public void onQualityWarning(final String code) {
        if(statusListener!=null){

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    statusListener.onTitleChanged(code);
                }
            });
        }
    }

    @Override
    public void onQualityFailed(String quality) {

    }

    @Override
    public void onQualityListUpdated(int currentPosition,final List<QualityInfo> qualityInfoList) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(currentPosition >= 0){
                    tvLine.setVisibility(VISIBLE);
                    lineNames.clear();
                    for(int i = 0; i < qualityInfoList.size(); i++){
                        lineNames.add("线路"+(i+1));
                    }
                }else{
                    tvLine.setVisibility(GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_line) {
            showLineDialog();
        } else if (id == R.id.tv_setting) {
            showSettingDialog();
        }
    }

    public interface LiveRoomStatusListener {
        void onRoomStart();

        void onTitleChanged(String title);

        void onSettingOpenChanged(boolean opened);

        void onRoomStop();
    }

    public void setLiveRoomStatusListener(LiveRoomStatusListener listener) {
        this.statusListener = listener;
    }


    /**
     * The pending hide is cancelled first so that an old timer cannot hide controls that this tap
     * has just shown again.
     */
    public void onScreenTapped() {
        handler.removeMessages(1);
        toggleControls();
    }

    private void hideControls() {
        rlPcPortraitLayout.setVisibility(GONE);
    }

    /**
     * Each show starts a fresh three-second auto-hide.
     */
    private void showControls() {
        rlPcPortraitLayout.setVisibility(VISIBLE);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    private void toggleControls() {
        // isShown also requires every ancestor to be visible, so when a parent is hidden the tap
        // shows the bar instead of hiding it.
        if (rlPcPortraitLayout.isShown()) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void showLineDialog() {

        // Until onQualityListUpdated has produced labels there is nothing to pick, so the dialog
        // is not opened.
        if (ListUtils.isEmpty(lineNames)) {
            return;
        }

        // The dialog and view are built once, and lineNames is passed to the view at that point.
        // Later openings only refresh the highlighted line.
        if (lineDialog == null) {
            lineDialog = new AlivcShowMoreDialog(context);
            lineView = new ShowLineView(context,lineNames);
            lineView.setOnItemClickListener(position -> onLineSelected(position));
            lineDialog.setContentView(lineView);
            lineDialog.setLayoutBySreenMode();
        }
        lineView.setSelectorLine(selectedLine);
        if (!lineDialog.isShowing()) {
            lineDialog.show();
        }
    }

    private void onLineSelected(int position) {
        // The position from the line view is used directly as the play source index for DWLive.
        lineDialog.dismiss();
        selectedLine = position;
        DWLive.getInstance().changePlaySource(selectedLine);
    }

    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new AlivcShowMoreDialog(context);
            settingView = new ShowSettingView(context);
            settingView.setOnOpenVideoButtonClickListener(isOpen -> onSettingOpenChanged(isOpen));
            settingDialog.setContentView(settingView);
            settingDialog.setLayoutBySreenMode();
        }
        settingView.setIsOpen(settingOpen);
        if (!settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    private void onSettingOpenChanged(boolean opened) {
        settingDialog.dismiss();
        settingOpen = opened;
        // Unlike the other callbacks this call has no null check, so a status listener must be set
        // before the setting dialog is used.
        statusListener.onSettingOpenChanged(opened);
    }

    public TextView getTvLine() {
        return tvLine;
    }

    public TextView getTvSetting() {
        return tvSetting;
    }
    /**
     * The task runs at once when already on the main thread. Otherwise it is posted to a new
     * Handler on the main looper and runs later, asynchronously.
     */
    public void runOnMainThread(Runnable runnable) {
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void setTitle(String title){
        tvPortraitLiveTitle.setText(title);
    }
}
