/*
 * Joins a live classroom broadcast through the imported player SDK and shows its video, shared
 * document and chat, with a fixed flow. onStart checks microphone and camera permissions and
 * requests them with code 1000. Once they are granted, fetchLiveParams submits a live record and
 * requests the room parameters; on success joinLiveRoom builds an InitParam and joinPlayer hands
 * it to the player, with this activity as the OnPlayListener. The player reports back through
 * onJoin, onLeave, onInvite, onDocSwitch and onVideoSize, which post their view changes to the
 * main-thread handler. The joined, docSwitched and inviteFlags fields and the video size carry the
 * shared state between these paths.
 */
package com.meldenix.study.play;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.Logger;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.model.Response;
import com.meldenix.model.course.CourseOutLine;
import com.meldenix.model.course.LiveParams;
import com.meldenix.study.R;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.presenter.LivePresenter;
import com.meldenix.study.presenter.StudyPresenter;
import com.meldenix.study.fragement.ChatFragment;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.dialog.CommonDialog;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.LocalTextureVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

import java.util.List;

public class PlayLiveActivity extends BaseActivity implements View.OnClickListener, OnPlayListener {

    /**
     * Created in initData with a joinRoom override, so it must exist before fetchLiveParams
     * reaches joinPlayer; leaveRoom releases it but keeps the reference, so later null checks
     * still pass.
     */
    private Player player;
    /**
     * Set true only by onJoin code 6 and cleared in leaveRoom; it gates rotation layouts, the
     * pause/resume audio and video calls, and whether back asks for confirmation.
     */
    private boolean joined;
    private AlertDialog permissionDialog;

    /**
     * Bitmask of open invites: bit 1 is voice and bit 2 is video, and type 3 sets both; for
     * example opening 1 then 2 gives 3, after which an open of 3 counts as a duplicate.
     */
    private int inviteFlags = 0;
    /**
     * Bound to the main looper so that view work requested from player callbacks runs on the UI
     * thread whatever thread the callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;
    /**
     * The starting 320x180 (16:9) size drives updateVideoHeight until onVideoSize reports the
     * stream's real dimensions.
     */
    private int videoWidth = 320;
    private int videoHeight = 180;

    @BindView(R.id.im_gl_doc_view)
    GSDocViewGx imGlDocView;
    @BindView(R.id.localVideoViewEx)
    LocalTextureVideoView localVideoViewEx;
    @BindView(R.id.im_cover)
    ImageView imCover;
    @BindView(R.id.imvideoview)
    GSAudoDecodeViewEx imvideoview;
    @BindView(R.id.top_frame_layout)
    FrameLayout topFrameLayout;
    @BindView(R.id.im_video_full)
    ImageView imVideoFull;
    /**
     * Bound to R.id.liveName and filled by onRosterTotal with the online count.
     */
    @BindView(R.id.liveName)
    TextView livePeopleCount;
    @BindView(R.id.fragementUpdate)
    FrameLayout fragementUpdate;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    private FragmentManager fragmentManager;
    private ChatFragment chatFragment;
    /**
     * Static and public; joinLiveRoom sets it to the offset uid and leaveRoom resets it to 0, so
     * any reader sees 0 outside a session.
     */
    public static long userId = 0;
    /**
     * Stays null until the room parameters arrive with all three fields present; onStart fetches
     * only while it is null.
     */
    private CourseOutLine courseItem;
    private int itemId;
    private int courseId;
    /**
     * True while the player shows a document with a nonzero id; only then does tapping the video
     * swap between thumbnail and full size.
     */
    private boolean docSwitched;
    /**
     * Both are checked as a group in onStart; a denial of either one leads to
     * showPermissionDialog.
     */
    String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * 取消邀请的类型
     *
     * @param inviteType 1：语音  2：视频   3：语音和视频
     */
    private void closeInviteType(int inviteType) {
        // 1：语音
        if (inviteType == 1) {
            // A voice-only close turns off the microphone and sends no ack, and the camera is left
            // as it is.
            switchMic(false);
        } else {
            //  2：视频
            if (inviteType == 2) {
                ToastUtil.show(PlayLiveActivity.this, "老师取消你发言了");
                // Hides the local camera preview; control then falls through to
                // switchCamera(false) below.
                localVideoViewEx.setVisibility(View.GONE);

                //  3：语音和视频
            } else if (inviteType == 3) {
                // With isOpen false, applyInvite only sends the negative ack and returns. The mic
                // is closed here and the camera below.
                applyInvite(inviteType, false);
                switchMic(false);

            } else {
                // Unknown types return before the camera step, so nothing is switched off.
                Logger.debug("close invalid type = " + inviteType);
                return;
            }
            // Reached only for types 2 and 3.
            switchCamera(false);
        }
    }


    /**
     * 操作邀请
     *
     * @param inviteType 1：语音  2：视频   3：语音和视频
     * @param isOpen     是否开启
     */
    private void updateInvite(int inviteType, boolean isOpen) {
        //开启
        if (isOpen) {
            //重复判断
            if ((inviteFlags & inviteType) == inviteType) {
                // The type is already fully open, so no second ack or device switch happens; with
                // flags 3, an open of 2 gives 3 & 2 == 2 and returns, while with flags 1 an open
                // of 3 gives 1 and proceeds.
                Logger.debug("postInvite two times same type = " + inviteType + " isOpen = " + isOpen);
                return;
            }
            //将type合进inviteFlags
            inviteFlags = inviteFlags | inviteType;
            // An unknown type is merged into the flags but returns here, so no ack is sent for it.
            if (inviteType != 1 && inviteType != 2 && inviteType != 3) {
                return;
            }
            //申请连麦
            applyInvite(inviteType, true);

        } else {
            //关闭
            closeInviteType(inviteType);
            // Bits are cleared only after the devices are closed; with flags 3, a close of 1
            // leaves 2, and a close of 3 leaves 0.
            inviteFlags = inviteFlags & ~inviteType;
        }
    }

    /**
     * 显示权限设置的Dialog
     */
    private void showPermissionDialog() {
        // The dialog cannot be cancelled: the positive button opens this app's system settings
        // page and the negative one finishes the activity. When the user comes back, onStart
        // checks the permissions again.
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.app_name) + getString(R.string.alivc_longvideo_request_permission_permission_camera_mic))
                .setPositiveButton(R.string.alivc_longvideo_request_permission_positive_btn_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                                permissionDialog.dismiss();

                            }
                        })
                .setNegativeButton(R.string.alivc_longvideo_request_permission_negative_btn_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false).create();
        permissionDialog.show();
    }

    /**
     * 申请连麦
     *
     * @param type   1：语音  2：视频   3：语音和视频
     * @param isOpen 是否开启
     */
    private void applyInvite(int type, boolean isOpen) {
        // The ack goes out first in every case; updateInvite passes only true, and closeInviteType
        // passes false only for type 3.
        player.inviteAck(type, isOpen, null);

        if (!isOpen) {
            return;
        }
        //语音
        if (type == 1) {
            switchMic(true);

        } else {
            if (type == 2) {
                // 视频
                ToastUtil.show(PlayLiveActivity.this, "老师指定你发言了");
                localVideoViewEx.setVisibility(View.VISIBLE);

            } else {
                // 语音和视频
                if (type != 3) {
                    // An unknown type returns after the ack without touching any device;
                    // updateInvite screens out unknown types before it calls here.
                    return;
                }

                switchMic(true);
            }
            // Reached for types 2 and 3, which both turn the camera on.
            switchCamera(true);
        }
    }

    private void switchMic(boolean open) {
        player.openMic(PlayLiveActivity.this, open, null);
    }

    private void fetchLiveParams() {
        sendLiveRequest();
        // The live record is submitted whatever the outcome; courseId and itemId go out as decimal
        // strings.
        new LivePresenter(this).getLiveParams(courseId + "", itemId + "", new RequestCallback<LiveParams>() {
            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSuccess(LiveParams liveParams) {
                // If any required field is missing, the method returns with no message, and
                // courseItem stays null so the next onStart tries again.
                if (liveParams == null || liveParams.getCourse_item() == null
                        || TextUtils.isEmpty(liveParams.getCourse_item().getParam_number())
                        || TextUtils.isEmpty(liveParams.getCourse_item().getParam_domain())
                        || TextUtils.isEmpty(liveParams.getCourse_item().getParam_token())) {
                    return;
                }
                courseItem = liveParams.getCourse_item();
                joinLiveRoom();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure courseItem stays null, so a later onStart fetches again.
                ToastUtil.show(PlayLiveActivity.this, "直播加入失败了");
            }
        });
    }

    private void switchCamera(boolean open) {
        player.openCamera(PlayLiveActivity.this, open, null);
    }

    private void enterLandscapeLayout() {
        // In landscape the top frame fills the screen and the content and chat areas are hidden.
        ViewGroup.LayoutParams params = topFrameLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        topFrameLayout.setLayoutParams(params);
        llContent.setVisibility(View.GONE);
        fragementUpdate.setVisibility(View.GONE);
    }

    private void enterPortraitLayout() {
        // Back in portrait the height is worked out again from the current video aspect before the
        // hidden areas return.
        updateVideoHeight();
        llContent.setVisibility(View.VISIBLE);
        fragementUpdate.setVisibility(View.VISIBLE);
    }

    private void showSmallVideo() {
        imGlDocView.setVisibility(View.VISIBLE);
        // Casting to FrameLayout.LayoutParams needs imvideoview to sit directly in a FrameLayout;
        // here it shrinks to a 128x54 dp thumbnail over the document view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imvideoview.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(this, 54);
        layoutParams.width = DensityUtils.dp2px(this, 128);
        imvideoview.setLayoutParams(layoutParams);
    }

    private void showFullVideo() {
        // Hides the document and lets the video fill its parent.
        imGlDocView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imvideoview.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imvideoview.setLayoutParams(layoutParams);
    }

    /**
     * 直播退出
     */
    public void showLeaveConfirm(final String leaveTip) {
        // Confirming leaves the room and finishes the activity; onLater does nothing, so the
        // dialog just closes.
        showPromptDialog(this, false,
                getString(R.string.tips),
                leaveTip,
                getString(R.string.OK),
                getString(R.string.cancel), new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        leaveRoom();
                        PlayLiveActivity.this.finish();
                    }

                    @Override
                    public void onLater() {

                    }
                });
    }

    private void updateVideoHeight() {
        ViewGroup.LayoutParams layoutParams = topFrameLayout.getLayoutParams();
        // Height = screen width × videoHeight / videoWidth, multiplied first to keep integer
        // precision; with a 1080 px width and 320x180 this gives 194400 / 320 = 607. It needs a
        // nonzero videoWidth.
        layoutParams.height = getResources().getDisplayMetrics().widthPixels * videoHeight / videoWidth;
        topFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * 加入直播，开始
     */
    private void joinLiveRoom() {
        // Needs courseItem to be set, which fetchLiveParams does before calling this.
        InitParam initParam = new InitParam();
        initParam.setDomain(courseItem.getParam_domain());
        initParam.setNumber(courseItem.getParam_number() + "");
        initParam.setLoginAccount(UserInfoStore.getInstance().getUserId());
        initParam.setNickName(UserInfoStore.getInstance().getNickName());
        initParam.setJoinPwd(courseItem.getParam_token() + "");
        // Offsets the uid by 1000000000, so uid "42" becomes 1000000042. parseLong throws if
        // ApiUrls.getUserId() is not numeric.
        userId = Long.parseLong(ApiUrls.getUserId()) + 1000000000;
        initParam.setUserId(userId);
        // The training service type must match the room; onErr code -106 reports a mismatch.
        initParam.setServiceType(ServiceType.TRAINING);
        joinPlayer(initParam);
    }

    private void initChatFragment() {
        // Reuses an existing chat fragment, or creates one bound to the current player, so this
        // must run after the player is built, as initData does.
        fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (chatFragment != null) {
            transaction.show(chatFragment);
        } else {
            chatFragment = new ChatFragment();
            chatFragment.setPlayer(player);
            transaction.add(R.id.fragement_update, chatFragment);
        }
        transaction.commit();
    }

    private void leaveRoom() {
        // The static userId is cleared even when there is no player; inviteFlags is not reset
        // here.
        userId = 0;
        if (null != player) {
            joined = false;
            docSwitched = false;
            player.leave();
            player.release(PlayLiveActivity.this);
        }
    }

    private void sendLiveRequest() {
        // Submits a viewing record for the course item; the result and any failure are ignored.
        new StudyPresenter(this).submitLiveRecord(courseId + "", itemId + "", new RequestCallback<Response>() {
            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSuccess(Response response) {
            }


            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_play_live;
    }

    protected void setStatusBarTransparent() {
        // From Lollipop on, content is laid out under a black status bar; on KitKat the status bar
        // is only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_000000));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_video_full:
                // Switches based on the requested orientation; if it is neither portrait value,
                // for example unspecified, a tap requests sensor portrait. The layout itself
                // changes in onConfigurationChanged, and only while joined.
                int orientation = getRequestedOrientation();
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            case R.id.imvideoview:
                // Tapping the video does nothing until a document is showing.
                if (docSwitched) {
                    if (imGlDocView.getVisibility() == View.VISIBLE) {
                        showFullVideo();
                    } else {
                        showSmallVideo();
                    }
                }
                break;
        }


    }


    public void joinPlayer(InitParam initParam) {
        if (initParam == null) {
            return;
        }
        // Passes the application context and this activity as the listener for all the player
        // callbacks.
        player.join(getApplicationContext(), initParam, this);
    }

    @Override
    protected void initView() {
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBarTransparent();
        // Must run after the content view is set, since setContentFitsWindows takes child 0 of
        // android.R.id.content; ButterKnife binds the views afterwards.
        setContentFitsWindows(true);
        ButterKnife.bind(this);
    }

    protected void setContentFitsWindows(boolean fitsWindows) {
        // The root view is looked up once and cached; initData reuses it for the touch listener.
        if (rootView == null) {
            rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        rootView.setFitsSystemWindows(fitsWindows);
    }

    @Override
    protected void initData() {
        // The full-screen button stays hidden until onJoin reports success.
        imVideoFull.setVisibility(View.GONE);
        imVideoFull.setOnClickListener(this);
        imvideoview.setOnClickListener(this);
        // The anonymous Player subclass turns HTTP mode off on the login entity before each room
        // join.
        player = new Player() {
            @Override
            protected void joinRoom(Context context, LoginResEntity entity) {
                entity.setHttpMode(false);
                super.joinRoom(context, entity);
            }
        };
        player.setGSVideoView(imvideoview);
        player.setGSDocViewGx(imGlDocView);
        localVideoViewEx.setOrientation(1);
        player.setLocalVideoView(localVideoViewEx);
        initChatFragment();
        // Any touch on the root hides the keyboard and clears the chat input focus, then returns
        // false so the touch still reaches the views.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                chatFragment.clearInputFocus();
                return false;
            }
        });
        player.setOnVoteListener(new OnVoteListener() {
            @Override
            public void onVotePublish(VotePlayerGroup votePlayerGroup) {
                Logger.debug("onVotePublish" + votePlayerGroup.toString());
                // Publish-card votes are answered automatically by choosing the first answer of
                // the first question and submitting it.
                if (votePlayerGroup != null && votePlayerGroup.getVoteType().equals("publish_card")) {
                    votePlayerGroup.getM_questions().get(0).getM_answers().get(0).setM_bChoose(true);
                    player.voteSubmit(votePlayerGroup);
                }
            }

            @Override
            public void onVotePostUrl(String s, long l) {

            }

            @Override
            public void onVotePublishResult(VotePlayerGroup votePlayerGroup) {
                Logger.debug("onVotePublishResult" + votePlayerGroup.toString());
            }

            @Override
            public void onVoteSubmitRet(int i) {

            }
        });
        // getInt returns 0 when a key is absent, so a missing extra becomes id 0 in the requests.
        courseId = getIntent().getExtras().getInt("courseId");
        itemId = getIntent().getExtras().getInt("itemId");
        // Sizes the top frame with the default 320x180 ratio before any stream size is known.
        updateVideoHeight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only while joined; onResume makes the matching calls with false.
        if (joined && null != player) {
            player.audioSet(true);
            player.videoSet(true);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. In portrait a joined user is asked to
        // confirm, while anyone not joined leaves and the activity closes.
        int orientation = getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (joined) {
                showLeaveConfirm("你确定离开直播");
                return;
            } else {
                leaveRoom();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onVideoEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted because the callback may come off the UI thread; the view becomes
                // invisible but keeps its place in the layout.
                imvideoview.setVisibility(View.INVISIBLE);
            }
        });
        Logger.debug( "onVideoEnd");
    }

    @Override
    public void onPageSize(int docId, int page, int step) {

    }

    @Override
    public void onDocSwitch(final int docId, String docName) {
        // Set at once on the callback thread, before the posted layout change; docId 0 means there
        // is no document, and the video is shown at full size.
        docSwitched = docId != 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (docId == 0) {
                    //切换到全屏
                    showFullVideo();
                } else {
                    //切换到小屏
                    showSmallVideo();
                }
            }
        });
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onCaching(boolean caching) {
        Logger.debug("onCaching isCaching = " + caching);
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onVideoBegin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Removes the cover image once frames start and shows the video view.
                imCover.setVisibility(View.GONE);
                imvideoview.setVisibility(View.VISIBLE);
            }
        });
        Logger.debug( "onVideoBegin");
    }

    @Override
    public void onThirdVote(String s) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before the join, rotation leaves the layout unchanged.
        if (joined) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterLandscapeLayout();
            } else {
                enterPortraitLayout();
            }
        }
    }

    @Override
    public void onFileShareDl(int fileId, String fileName, String fileUrl) {

    }

    @Override
    public void onVideoSize(final int width, final int height, boolean isScale) {
        Logger.debug("alice video  width " + width +" height "+height + "iaAs  "+ isScale);
        // Only a real size change is stored; the height is recomputed now only in portrait, and in
        // landscape enterPortraitLayout uses the new size when the screen rotates back.
        if (this.videoHeight != height || this.videoWidth != width) {
            this.videoHeight = height;
            this.videoWidth = width;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int orientation = getRequestedOrientation();
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        updateVideoHeight();
                    }
                }
            });
        }
    }

    @Override
    public void onLiveText(String s, String s1) {

    }

    @Override
    public void onMicNotify(int micNotifyId) {

    }

    @Override
    public void onCameraNotify(int cameraNotifyId) {

    }

    @Override
    public void onLottery(int status, String msg) {

    }

    @Override
    public void onSubject(String subject) {

    }

    @Override
    public void onPublicMsg(BroadCastMsg broadCastMsg) {

    }

    @Override
    public void onRosterTotal(final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the total online count from the roster callback.
                livePeopleCount.setText("当前在线人数  " + total);
            }
        });
    }

    @Override
    public void onErr(int code) {
        Logger.debug("onErr code = " + code);
        String errStr = null;
        // The code maps to a text that is only logged; the user sees no message from this
        // callback.
        switch (code) {
            case 0: // 编号不存在
                errStr = "编号不存在";
                break;
            case 4: // 口令错误
                errStr = "口令错误";
                break;
            case 5:// 站点登录帐号或登录密码错误
                errStr = "站点登录帐号或登录密码错误";
                break;
            case -106: // service  错误，请确认是webcast还是training
                errStr = "service  错误，请确认是webcast还是training";
                break;
            case -101: // 请求超时，稍后重试
                errStr = "请求超时，稍后重试";
                break;
            case -104: // 网络不可用，请检查网络连接正常后再试
                errStr = "网络不可用，请检查网络连接正常后再试";
                break;
            case -107: // initparam参数不全
                errStr = "initparam参数不全";
                break;
            case -100: // "域名domain不正确"；
                errStr = "域名domain不正确";
                break;
            case -108: //第三方认证失败
                errStr = "第三方认证失败";
                break;
            case -103: //|站点不可用，请联系客服或相关人员
                errStr = "站点不可用，请联系客服或相关人员";
                break;
            default: // 错误未知
                errStr = "错误：errCode = " + code;
                break;
        }
        if (null != errStr) {
            Logger.debug("onErr code = " + errStr);
        }
    }

    @Override
    public void onRollcall(int rollcallId) {

    }

    @Override
    public void onJoin(int code) {
        // Every branch sets msg, so each join code ends in a log line and a toast.
        String msg = null;
        switch (code) {
            case 7:
                msg = "正在加入";
                break;
            case 6:
                // Set on the callback thread before the posted UI update, so rotation and pause
                // handling see the join at once.
                joined = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Gives the chat the user's own info from the player once the join
                        // succeeds, and reveals the full-screen button.
                        chatFragment.setUserInfo(player.getSelfInfo());
                        imVideoFull.setVisibility(View.VISIBLE);
                    }
                });
                msg = "加入成功";

                break;
            case 8:
                msg = "连接失败";

                break;
            case 10:
                msg = "连接服务器失败";
                break;
            case 11:
                msg = "直播还未开始";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For code 11 (not started yet) the user is asked to confirm, and
                        // confirming leaves and closes.
                        showLeaveConfirm("来的太早了，直播还没开始");
                    }
                });
                break;
            case 12:
                msg = "人数已满";
                break;

            default:
                msg = "加入返回错误" + code;
        }
        if (null != msg) {
            Logger.debug("alice "+ msg);
            showToast(msg);
        }
    }

    @Override
    public void onLeave(int code) {
        String msg = null;
        // Every leave callback releases the player through leaveRoom before the code is shown.
        if (null != player) {
            player.audioSet(true);
            player.audioSet(true);
            leaveRoom();
        }
        switch (code) {
            case 1:
                msg = "您已经退出直播间";
                break;
            case 3:
                msg = "连接超时，您已经退出直播间";
                break;
            case 2:
                msg = "您已被踢出直播间";
                break;
            case 14:
                msg = "被踢出直播间（相同用户在其他设备上加入）";
                break;
            case 4:
                // Code 4 shows a dialog instead of a toast; confirming calls leaveRoom again and
                // finishes. Codes not listed show nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLeaveConfirm("直播结束了");
                    }
                });
                break;
            case 5:
                msg = "您已退出直播间，请检查网络、直播间等状态";
                break;
        }
        if (null != msg) {
            Logger.debug(msg);
            showToast(msg);
        }
    }

    @Override
    public void onInvite(final int inviteType, final boolean isOpen) {
        Logger.debug("postInvite  = " + inviteType + " isOpen = " + isOpen);
        // Posting keeps every read and write of inviteFlags on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateInvite(inviteType, isOpen);
            }
        });

    }

    @Override
    public void onUserJoin(UserInfo userInfo) {

    }


    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onFileShare(int fileId, String fileName, String fileUrl) {

    }

    @Override
    public void onPublish(boolean isPublish) {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onScreenStatus(boolean isOn) {

    }

    @Override
    public void onIdcList(List<PingEntity> list) {

    }

    @Override
    public void onRewordEnable(boolean b, boolean b1) {

    }

    @Override
    public void onModuleFocus(int moduleId) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while joined and reverses the calls made in onPause.
        if (joined && null != player) {
            player.audioSet(false);
            player.videoSet(false);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1000 matches the request sent from onStart. An empty grantResults array, which the
        // platform can deliver when the request is interrupted, leaves isAllGranted true and goes
        // on to the fetch.
        if (requestCode == 1000) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                showPermissionDialog();
                return;
            }
            fetchLiveParams();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Until the room's params have come, each start with permissions granted fetches them,
        // submits the live record and joins; a return to the joined (or left) room does not.
        // Request code 1000 must match the one checked in onRequestPermissionsResult.
        if (!PermissionUtils.checkPermissionsGroup(PlayLiveActivity.this, permissions)) {
            PermissionUtils.requestPermissions(PlayLiveActivity.this, permissions, 1000);
        } else if (courseItem == null) {
            fetchLiveParams();
        }
    }

    public void showToast(final String msg) {
        // A null message is ignored; the toast is posted to the main thread and uses the
        // application context.
        if (null != msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getApplicationContext(),msg);
                }
            });
        }
    }
}
