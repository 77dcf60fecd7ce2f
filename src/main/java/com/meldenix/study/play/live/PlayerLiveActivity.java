/*
 * Runs a live lesson room. initView binds the room's parts and wires their listeners. initData
 * asks for the lesson's room; enterRoom resets the stored score if the room changed, joins through
 * the manager with roomListener, and signs the user in. Room events arrive through roomListener
 * and are moved to the UI thread. Sign-in and each answer result both return a score that
 * updateScore writes to LivePlayerStore and the badge. Leaving goes through the tips dialog, whose
 * confirm finishes the activity, and onDestroy releases the hands-up view, the video and the
 * manager.
 */
package com.meldenix.study.play.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.player.alivcplayerexpand.view.choice.AlivcShowMoreDialog;
import com.meldenix.model.course.CourseOutLine;
import com.meldenix.model.course.LiveCourseAnswer;
import com.meldenix.model.course.LiveParams;
import com.meldenix.study.R;
import com.meldenix.study.api.CourseApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.dialog.LiveEditDialog;
import com.meldenix.study.dialog.LiveSignInDialog;
import com.meldenix.study.play.live.manager.LiveHandsUpManager;
import com.meldenix.study.play.live.listener.PlayerEventListener;
import com.meldenix.study.play.live.widget.FloatingHandsUpView;
import com.meldenix.study.play.live.widget.LiveAnswerComponent;
import com.meldenix.study.play.live.widget.LiveChatComponent;
import com.meldenix.study.play.live.widget.LiveRoomComponent;
import com.meldenix.study.play.live.widget.RTCVideoLayout;
import com.meldenix.study.play.live.widget.ShowTipsView;
import com.meldenix.study.prefs.LivePlayerStore;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.util.callback.RequestCallback;

/**
 * Live class room on the CC live SDK (extras "courseId", "itemId", "title"). It fetches the room of
 * the lesson, joins it through LiveHandsUpManager and hosts the room's parts: the document and the
 * room bar on the left, the teacher's video top right, the chat below it, the answer panel and the
 * hands-up button. Entering signs the user in; every answer is reported; both give back the user's
 * score in the room, shown in the beans badge.
 */
public class PlayerLiveActivity extends BaseActivity {

    /**
     * The loading cover stays visible from initView until the room starts, fails or reports that
     * it cannot be watched.
     */
    @BindView(R.id.view_load)
    View viewLoad;
    @BindView(R.id.live_room)
    LiveRoomComponent liveRoom;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_right_top)
    RelativeLayout rlRightTop;
    @BindView(R.id.rl_right_bottom)
    RelativeLayout rlRightBottom;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.fr_root)
    FrameLayout frRoot;
    @BindView(R.id.ll_beans)
    LinearLayout llBeans;
    /**
     * The score just won ("+3"), shown for a moment.
     */
    @BindView(R.id.number)
    TextView number;

    /**
     * These parts are looked up by id instead of bound, and the hands-up view is built in code.
     */
    private LiveChatComponent liveChat;
    private LiveAnswerComponent liveAnswer;
    private RTCVideoLayout rtcVideo;
    private FloatingHandsUpView handsUpView;
    private LiveEditDialog editDialog;
    private AlivcShowMoreDialog tipsDialog;
    private ShowTipsView tipsView;
    private CourseApi courseApi;
    /**
     * Stays an empty string when the intent has no extras.
     */
    private String courseId;
    private String itemId;

    /**
     * The room's state as the manager reports it; it may call from another thread.
     */
    private final PlayerEventListener roomListener = new PlayerEventListener() {
        @Override
        public void onStart() {
            // Only this callback shows the hands-up button, so it never appears for a room that
            // does not start.
            runOnUiThread(() -> {
                viewLoad.setVisibility(View.GONE);
                handsUpView.show();
            });
        }

        /**
         * A room that cannot be watched (not started, ended) says why, and confirming leaves it.
         */
        @Override
        public void onStatusChanged(boolean isLive, boolean canPlay, String message) {
            if (!canPlay) {
                runOnUiThread(() -> {
                    viewLoad.setVisibility(View.GONE);
                    // Passing false leaves only the confirm button, so the user's one choice is to
                    // leave the room.
                    showTips(message, false);
                });
            }
        }

        @Override
        public void onError(Exception e) {
            runOnUiThread(() -> {
                viewLoad.setVisibility(View.GONE);
                ToastUtil.showShortToast(PlayerLiveActivity.this, "直播加入失败了");
            });
        }
    };

    @Override
    protected int getContentView() {
        // Full screen and keep-screen-on are set before the layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_player_live;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        liveChat = findViewById(R.id.live_chat);
        liveAnswer = findViewById(R.id.live_answer);
        rtcVideo = findViewById(R.id.rtc_video);
        handsUpView = new FloatingHandsUpView(this);
        // Starting state: the loading cover is shown, and the score badge and the gain popup stay
        // hidden until a score is known.
        viewLoad.setVisibility(View.VISIBLE);
        llBeans.setVisibility(View.GONE);
        number.setVisibility(View.GONE);

        // A tap on the left area is passed to the room bar.
        rlLeft.setOnClickListener(v -> liveRoom.onScreenTapped());
        liveRoom.setLiveRoomStatusListener(new LiveRoomComponent.LiveRoomStatusListener() {
            @Override
            public void onRoomStart() {
                // The bar's close button.
                showTips(getString(R.string.live_exit_tips), true);
            }

            @Override
            public void onTitleChanged(String title) {
                liveRoom.setTitle(title);
            }

            @Override
            public void onSettingOpenChanged(boolean opened) {
                // The setting turns the teacher's video off (opened) or back on.
                rlRightTop.setVisibility(opened ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onRoomStop() {
            }
        });
        liveChat.setLiveChatClickListener(new LiveChatComponent.ChatClickListener() {
            @Override
            public void onMessageClick() {
            }

            @Override
            public void onInputClick() {
                if (editDialog == null) {
                    // The dialog is created on the first tap and reused after that.
                    editDialog = new LiveEditDialog(PlayerLiveActivity.this);
                }
                editDialog.show();
            }
        });
        liveAnswer.setFunctionListener(new LiveAnswerComponent.AnswerResultListener() {
            @Override
            public void onResult(int isRight) {
                // Each result from the answer panel is reported at once, and the returned score
                // updates the badge.
                reportAnswer(isRight);
            }

            @Override
            public void onSubmit(int timeLeft) {
            }
        });
    }

    @Override
    protected void initData() {
        // Most callers pass the ids as ints, the web page as strings.
        Bundle extras = getIntent().getExtras();
        // String.valueOf accepts int and String extras alike; for example, an int 12 becomes "12",
        // while a missing key gives the text "null".
        courseId = extras == null ? "" : String.valueOf(extras.get("courseId"));
        itemId = extras == null ? "" : String.valueOf(extras.get("itemId"));
        liveRoom.setTitle(getIntent().getStringExtra("title"));
        courseApi = new CourseApi(getApplicationContext());

        courseApi.getLiveParams(courseId, itemId, new RequestCallback<LiveParams>() {
            @Override
            public void onSuccess(LiveParams liveParams) {
                CourseOutLine item = liveParams == null ? null : liveParams.getCourse_item();
                // A response without a room id goes to this callback's own onFailure, so it gets
                // the same hidden cover and toast.
                if (item == null || TextUtils.isEmpty(item.getRoom_id())) {
                    onFailure(0, "");
                    return;
                }
                enterRoom(item.getRoom_id());
            }

            @Override
            public void onFailure(int code, String msg) {
                viewLoad.setVisibility(View.GONE);
                ToastUtil.showShortToast(PlayerLiveActivity.this, "直播加入失败了");
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * The stored score belongs to the stored room; another room starts from 0.
     */
    private void enterRoom(String roomId) {
        LivePlayerStore store = LivePlayerStore.getInstance();
        // The score is reset only when entering a different room; for example, a stored room A
        // with score 5 followed by room B leaves room B with a score of 0.
        if (!roomId.equals(store.getRoomId())) {
            store.setRoomId(roomId);
            store.setScore(0);
        }
        // The stored score is shown right away, before the sign-in reply arrives.
        showScore(store.getScore());
        LiveHandsUpManager manager = LiveHandsUpManager.getInstance();
        // When there is no manager the room is not joined, but the sign-in still runs.
        if (manager != null) {
            manager.joinRoom(roomId, UserInfoStore.getInstance().getUserId(), UserInfoStore.getInstance().getNickName(), roomListener);
        }
        signIn();
    }

    private void signIn() {
        courseApi.signInLiveCourse(itemId, new RequestCallback<LiveCourseAnswer>() {
            @Override
            public void onSuccess(LiveCourseAnswer answer) {
                if (answer != null) {
                    // The sign-in score goes through updateScore, so points gained by signing in
                    // show as a "+n" popup.
                    updateScore(answer.getScore());
                }
                // The sign-in dialog is skipped if the screen was destroyed while the request was
                // running.
                if (!isDestoryed) {
                    new LiveSignInDialog(PlayerLiveActivity.this).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * isRight is 1 for a right answer and 2 for a wrong one.
     */
    private void reportAnswer(int isRight) {
        courseApi.getLiveCourseAnswer(isRight, new RequestCallback<LiveCourseAnswer>() {
            @Override
            public void onSuccess(LiveCourseAnswer answer) {
                if (answer != null) {
                    updateScore(answer.getScore());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * Stores the new score and shows it; a rise is shown as "+n" for two seconds.
     */
    private void updateScore(int score) {
        // The gain is measured against the stored score; for example, stored 5 and new 8 shows
        // "+3". When the new score is equal or lower, the score is still stored and shown, but no
        // popup appears.
        int gained = score - LivePlayerStore.getInstance().getScore();
        LivePlayerStore.getInstance().setScore(score);
        showScore(score);
        if (gained > 0) {
            number.setText("+" + gained);
            number.setVisibility(View.VISIBLE);
            number.postDelayed(() -> number.setVisibility(View.GONE), 2000);
        }
    }

    private void showScore(int score) {
        tvScore.setText(String.valueOf(score));
        // The badge becomes visible on the first score shown and stays visible after that.
        llBeans.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a message with a confirm button that leaves the room; cancelable adds a cancel button.
     */
    private void showTips(String message, boolean cancelable) {
        // The dialog and its view are created once, so their listeners are attached only once.
        if (tipsDialog == null) {
            tipsDialog = new AlivcShowMoreDialog(this);
            tipsView = new ShowTipsView(this);
            tipsView.setOnItemClickListener(new ShowTipsView.OnTipsClickListener() {
                @Override
                public void onCancel() {
                    tipsDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    tipsDialog.dismiss();
                    finish();
                }
            });
            tipsDialog.setContentView(tipsView);
            tipsDialog.setLayoutBySreenMode();
        }
        // Each call rewrites the reused view; if the dialog is already showing, only its text and
        // cancel button change.
        tipsView.setTips(message);
        tipsView.setCancelVisible(cancelable);
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always asks first through the cancelable tips dialog.
        showTips(getString(R.string.live_exit_tips), true);
    }

    @Override
    protected void onDestroy() {
        // Both are null when the layout could not be inflated.
        if (handsUpView != null) {
            handsUpView.hide();
        }
        if (rtcVideo != null) {
            rtcVideo.release();
        }
        // The manager is released whenever it exists, including when the room was never joined.
        LiveHandsUpManager manager = LiveHandsUpManager.getInstance();
        if (manager != null) {
            manager.release();
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }
}
