/*
 * Drives one answer panel through two kinds of in-class question and reports each outcome to an
 * AnswerResultListener. LiveHandsUpManager calls its InteractionListener methods.
 * onPracticeProgress opens a question with 2 to 4 options (phase 1), and onPracticeStarted opens a
 * practice (phase 2). onClick records the choice. On commit it either sends a vote through DWLive
 * or submits option ids through the manager. Results come back through onCustomMessageReceived or
 * onPracticeSubmitted, which play a success or fail animation. Each path ends in reset, which
 * returns phase, selectedIndex, votedIndex, practice and resetPending to their idle values for the
 * next round.
 */
package com.meldenix.study.play.live.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.play.live.listener.InteractionListener;
import com.meldenix.study.play.live.manager.LiveHandsUpManager;
import com.meldenix.study.util.SoundPlayer;
import com.meldenix.study.util.ToastUtil;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer panel with two flows. Phase 1 is a vote with 2 to 4 options. Phase 2 is a practice that
 * shows its own options. SDK callbacks may arrive off the main thread, so view work goes through
 * runOnMainThread.
 */
public class LiveAnswerComponent extends LinearLayout implements View.OnClickListener, InteractionListener {

    /**
     * 直播答题布局
     */
    @BindView(R.id.ll_answer_content)
    LinearLayout llAnswerContent;
    /**
     * 答案选项 A
     */
    @BindView(R.id.tx_a)
    TextView txA;
    /**
     * 答案选项 B
     */
    @BindView(R.id.tx_b)
    TextView txB;
    /**
     * 答案选项 C
     */
    @BindView(R.id.tx_c)
    TextView txC;
    /**
     * 答案选项 D
     */
    @BindView(R.id.tx_d)
    TextView txD;
    /**
     * 提交答案
     */
    @BindView(R.id.tx_commit)
    TextView txCommit;
    /**
     * 显示答案动画
     */
    @BindView(R.id.im_answer_animation)
    ImageView imAnswerAnimation;

    /**
     * Kept for inflating the layout, loading drawables, showing toasts, playing sounds and
     * checking the network.
     */
    private Context context;

    /**
     * 答案选项布局
     */
    @BindView(R.id.ll_a)
    LinearLayout llA;
    @BindView(R.id.ll_b)
    LinearLayout llB;
    @BindView(R.id.ll_c)
    LinearLayout llC;
    @BindView(R.id.ll_d)
    LinearLayout llD;

    /**
     * 选择的索引
     */
    private int selectedIndex = -1;
    /**
     * 动画
     */
    private AnimationDrawable animation;
    /**
     * The practice shown in phase 2. Its option list turns selectedIndex into the option id that
     * is submitted, and reset clears it.
     */
    private PracticeInfo practice;
    /**
     * 阶段：1.随堂测，2.随堂练
     */
    private int phase;

    /**
     * 答题状态
     */
    private int answerStatus;
    /**
     * 随堂测选过后的提交结果
     */
    private int votedIndex = -1;

    /**
     * 本局数据是否还需要重置
     */
    private boolean resetPending = true;
    /**
     * 答题功能监听器
     */
    private AnswerResultListener functionListener;

    public LiveAnswerComponent(Context context) {
        super(context);
        this.context = context;
        // Both constructors end in initView, so the views are bound and the panel is registered
        // before any caller can use it.
        initView();
    }

    public LiveAnswerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the inflated children belong to this LinearLayout, so
        // ButterKnife.bind(this) can find them by id.
        LayoutInflater.from(context).inflate(R.layout.live_answer_layout, this, true);
        ButterKnife.bind(this);
        txA.setOnClickListener(this);
        txB.setOnClickListener(this);
        txC.setOnClickListener(this);
        txD.setOnClickListener(this);
        txCommit.setOnClickListener(this);
        // Registration comes after binding because the callbacks touch the bound views. If there
        // is no manager instance, the panel never receives question events.
        LiveHandsUpManager sdkManager = LiveHandsUpManager.getInstance();
        if (sdkManager != null) {
            sdkManager.addListener(this);
        }
    }


    @Override
    public void onPracticeTimeLeft(int timeLeft) {
        // The manager is told the practice is finished before the listener gets the remaining
        // time. With no listener set, only the manager call happens.
        LiveHandsUpManager sdkManager = LiveHandsUpManager.getInstance();
        if (sdkManager != null) {
            sdkManager.finishPractice();
        }
        if (functionListener != null) {
            runOnMainThread(() -> submitAnswer(timeLeft));
        }
    }

    private void submitAnswer(int timeLeft) {
        functionListener.onSubmit(timeLeft);
    }

    /**
     * 收到回答进度
     */
    @Override
    public void onPracticeProgress(int optionCount, int status) {
        // The status is stored even when nothing is shown, because onCustomMessageReceived acts
        // only while it is 0.
        this.answerStatus = status;
        // For example, (3, 0) opens the question with A to C visible, while (5, 0) or (3, 1)
        // leaves the panel as it is.
        if (optionCount >= 2 && optionCount <= 4 && status == 0) {
            runOnMainThread(() -> showQuestion(optionCount));
        }
    }

    private void showQuestion(int optionCount) {
        // Phase 1 makes a commit send a vote rather than a practice submission.
        phase = 1;
        setVisibility(VISIBLE);
        setViewCount(optionCount);
        // Re-enables commit, which the previous round's commit disabled.
        txCommit.setEnabled(true);
        llAnswerContent.setVisibility(VISIBLE);
        imAnswerAnimation.setVisibility(GONE);
    }

    @Override
    public void onPracticeStopped() {
        // View.postDelayed runs the action on the UI thread. After 2 s the panel resets unless an
        // answer explanation has cleared resetPending and taken over the reset.
        llAnswerContent.postDelayed(() -> resetIfPending(), 2000);
    }

    private void resetIfPending() {
        if (resetPending) reset();
    }

    /**
     * 收到答案讲解
     */
    @Override
    public void onCustomMessageReceived(JSONObject customMsg) {
        if (answerStatus == 0) {
            // Clearing the flag first stops the delayed reset from onPracticeStopped from hiding
            // the result while showResult's animation is still playing.
            resetPending = false;
            try {
                // If correctOption is missing or is not an integer, getInt throws JSONException,
                // which is printed, and no result is shown.
                int correctOption = customMsg.getInt("correctOption");
                runOnMainThread(() -> showResult(correctOption));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showResult(int correctOption) {
        // Example: the viewer voted B (votedIndex 1) and correctOption is 1, so onResult(1) runs,
        // the success animation plays and the panel resets after 3 s. If correctOption is 2,
        // onResult(2) runs and the fail animation plays instead. With no vote or a correctOption
        // of -1, the panel only resets after 2 s.
        if (votedIndex != -1 && correctOption != -1) {
            llAnswerContent.setVisibility(GONE);
            imAnswerAnimation.setVisibility(VISIBLE);
            if (functionListener != null)
                functionListener.onResult(correctOption == votedIndex ? 1 : 2);
            playResultAnimation(correctOption == votedIndex ? 1 : 2);
            // 收到答案讲解之后延迟3s重置
            llAnswerContent.postDelayed(this::reset, 3000);
        } else {
            llAnswerContent.postDelayed(this::reset, 2000);
        }
    }

    /**
     * 收到启动随堂练
     */
    @Override
    public void onPracticeStarted(PracticeInfo practiceInfo) {
        // A null practice, one already answered, or one with status 2 hides the panel instead of
        // opening it.
        if (practiceInfo == null || practiceInfo.isAnswered() || practiceInfo.getStatus() == 2) {
            runOnMainThread(() -> setVisibility(View.GONE));
        } else {
            runOnMainThread(() -> showPractice(practiceInfo));
        }
    }

    private void showPractice(PracticeInfo practiceInfo) {
        practice = practiceInfo;
        phase = 2;
        setVisibility(VISIBLE);
        // As many options as practiceInfo has.
        setViewCount(practiceInfo.getOptions().size());
        txCommit.setEnabled(true);
        llAnswerContent.setVisibility(VISIBLE);
        imAnswerAnimation.setVisibility(GONE);
    }

    /**
     * 收到提交答案回调
     */
    @Override
    public void onPracticeSubmitted(PracticeSubmitResultInfo result) {
        runOnMainThread(() -> showSubmitResult(result));
    }

    private void showSubmitResult(PracticeSubmitResultInfo result) {
        llAnswerContent.setVisibility(GONE);
        imAnswerAnimation.setVisibility(VISIBLE);
        if (functionListener != null)
            functionListener.onResult(result.getAnswerResult() == 1 ? 1 : 2);
        playResultAnimation(result.getAnswerResult());
    }

    @Override
    public void onDocumentChanged(String documentId) {
        // A document change drops any open question or shown result and hides the panel.
        runOnMainThread(this::reset);
    }

    /**
     * 收到错误
     */
    @Override
    public void onErrorReceived(String error) {
        // An error ends the round the same way.
        runOnMainThread(this::reset);
    }

    /**
     * This and the remaining InteractionListener callbacks down to onNoticeReceived do nothing in
     * this panel.
     */
    @Override
    public void onRewardReceived(String sender, String target) {
    }

    @Override
    public void onLiveStatusChanged(String liveStatus) {
    }

    @Override
    public void onVideoSwitched(String videoType) {
    }

    @Override
    public void onKickedOut(String tip) {

    }

    @Override
    public void onPrizeReceived(int type, String userId, String userName) {
    }

    @Override
    public void onPracticeRanking(PracticeRankInfo rankInfo) {
    }

    @Override
    public void onPracticeStatistics(PracticeStatisInfo statisInfo) {
    }

    @Override
    public void onQuestionnairePublished(QuestionnaireInfo questionnaireInfo) {
    }

    @Override
    public void onQuestionnaireStatistics(QuestionnaireStatisInfo statisInfo) {
    }

    @Override
    public void onNoticeReceived(boolean isShow, String title, String content, String extra) {
    }

    @Override
    public void onClick(View v) {
        // Option taps only record the 0-based index and highlight the option. setBg takes the
        // index plus one, so C is index 2 and setBg(3).
        switch (v.getId()) {
            case R.id.tx_a:
                selectedIndex = 0;
                setBg(1);
                break;
            case R.id.tx_b:
                selectedIndex = 1;
                setBg(2);
                break;
            case R.id.tx_c:
                selectedIndex = 2;
                setBg(3);
                break;
            case R.id.tx_d:
                selectedIndex = 3;
                setBg(4);
                break;
            case R.id.tx_commit:
                // Without a network the tap is ignored with no message, and commit stays enabled
                // so the user can try again.
                if (!NetworkUtils.isNetworkAvailable(context)) return;
                if (selectedIndex == -1) {
                    ToastUtil.showShortToast(context, "请选择答案");
                    return;
                }
                // Stays disabled until showQuestion or showPractice starts a new round, so one
                // round cannot be sent twice.
                txCommit.setEnabled(false);

                if (phase == 1) {
                    // votedIndex keeps the choice so showResult can compare it with correctOption.
                    // The commit animation (-1) plays until the explanation arrives.
                    votedIndex = selectedIndex;
                    DWLive.getInstance().sendVoteResult(votedIndex);
                    llAnswerContent.setVisibility(GONE);
                    imAnswerAnimation.setVisibility(VISIBLE);
                    playResultAnimation(-1);
                } else {
                    if (practice == null) return;
                    // 提交选项
                    ArrayList<String> optionIds = new ArrayList<>();
                    // Only the id at selectedIndex is collected, so the list holds one id, or none
                    // if selectedIndex lies past the end of the option list.
                    for (int i = 0; i < practice.getOptions().size(); i++) {
                        if (selectedIndex == i) {
                            optionIds.add(practice.getOptions().get(i).getId());
                        }
                    }
                    LiveHandsUpManager sdkManager = LiveHandsUpManager.getInstance();
                    if (sdkManager != null) {
                        sdkManager.submitPractice(practice.getId(), optionIds);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据题目数目设置显示ABCD
     *
     * @param count 题目数
     */
    private void setViewCount(int count) {
        // Every round starts with all four options unselected.
        txA.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_71d6b1));
        txB.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_71d6b1));
        txC.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_71d6b1));
        txD.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_71d6b1));
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        // A and B always show. Counts outside 2 to 4 leave C and D as the previous round set them.
        switch (count) {
            case 2:
                llC.setVisibility(View.GONE);
                llD.setVisibility(View.GONE);
                break;
            case 3:
                llC.setVisibility(View.VISIBLE);
                llD.setVisibility(View.GONE);
                break;
            case 4:
                llC.setVisibility(View.VISIBLE);
                llD.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置选项背景
     *
     * @param index 选中的选项，1~4 对应 A~D
     */
    private void setBg(int index) {
        // All four revert first, so only one option is highlighted at a time.
        txA.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_71d6b1));
        txB.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_71d6b1));
        txC.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_71d6b1));
        txD.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_71d6b1));
        if (index == 1) {
            txA.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_990ae7));
        } else if (index == 2) {
            txB.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_990ae7));
        } else if (index == 3) {
            txC.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_990ae7));
        } else if (index == 4) {
            txD.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_answer_990ae7));
        }
    }

    /**
     * 播放动画
     *
     * @param status 答题结果
     */
    private void playResultAnimation(int status) {
        if (animation != null) {
            // Stops the running animation before it is replaced, so two frame sequences never run
            // at once.
            animation.stop();
        }
        // A value of -1 shows the commit animation with no sound. A value of 1 plays the success
        // sound and frames. Any other value plays the fail sound and frames.
        if (status == -1) {
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.answer_commit_list);
        } else if (status == 1) {
            SoundPlayer.getInstance(context).playSound(R.raw.success);
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.answer_success_list);
        } else {
            SoundPlayer.getInstance(context).playSound(R.raw.fail);
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.answer_fail_list);
        }
        // The frames are set as the ImageView background and started at once.
        imAnswerAnimation.setBackground(animation);
        animation.start();
    }

    public void reset() {
        // Hides the panel and restores every round field. resetPending goes back to true, so the
        // next onPracticeStopped can reset again. The option and result views keep their
        // visibility until showQuestion or showPractice sets it.
        setVisibility(View.GONE);
        selectedIndex = -1;
        practice = null;
        answerStatus = 0;
        phase = 0;
        votedIndex = -1;
        resetPending = true;
        if (animation != null) animation.stop();
    }

    /**
     * 在主线程中运行代码
     */
    public void runOnMainThread(Runnable action) {
        // Off the main thread, the action is posted to the main looper and runs later. On the main
        // thread, it runs right away, before this method returns.
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(action);
            return;
        }
        action.run();
    }

    /**
     * 判断当前线程是否为主线程
     */
    private boolean isMainThread() {
        // The current thread is the main thread exactly when its looper is the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation when the view leaves the window.
        if (animation != null) animation.stop();
    }

    public void setFunctionListener(AnswerResultListener functionListener) {
        this.functionListener = functionListener;
    }

    /**
     * onResult receives 1 for a right answer and 2 for a wrong one. onSubmit receives the time
     * left that was passed to onPracticeTimeLeft.
     */
    public interface AnswerResultListener {
        void onResult(int isRight);

        void onSubmit(int timeLeft);
    }

}
