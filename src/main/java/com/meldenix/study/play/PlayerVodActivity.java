/*
 * Plays one lesson item at a time out of a list handed over in the intent, and chains what follows
 * each video. initData reads the extras, clamps the start position, fills the course card and
 * calls loadItem, which fills the knowledge tab and the question list and hands the video URL to
 * the player. When the video ends, onVideoCompleted stores the progress and fetches the quiz into
 * pendingQuestions. showNextQuestion then opens one dialog per question through dismiss listeners,
 * and after the last one finishItem advances pos and loads the next item. playBean and pos are the
 * shared state; they change only in initData and finishItem, and every request takes its ids from
 * playBean.
 */
package com.meldenix.study.play;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.UrlSource;
import com.meldenix.model.course.CourseAnswerInfo;
import com.meldenix.model.course.CourseOutLine;
import com.meldenix.model.course.CoursePostAnswer;
import com.meldenix.model.course.CourseQuestion;
import com.meldenix.model.course.CourseQuestionList;
import com.meldenix.model.course.PlayBean;
import com.meldenix.model.me.MyAnswerItem;
import com.meldenix.study.R;
import com.meldenix.study.api.CourseApi;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.base.BaseRecycleTabView;
import com.meldenix.study.base.TabPagerAdapter;
import com.meldenix.study.dialog.EditTextDialog;
import com.meldenix.study.me.question.QuestionDetailsActivity;
import com.meldenix.study.me.question.QuestionListAdapter;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.study.StudyCourseDetailsActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.CustomImageView;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recorded-lesson player. Plays item "pos" of "playList" (PlayBean rows of one course), shows the
 * item's knowledge point and the user's questions on it, lets the user ask a new one, and after the
 * video ends records the item as watched and puts the item's quiz; once that is done the item is
 * marked learned for the week and the next item of the list plays. "free_flag" marks a free
 * preview of a course the user does not own: the course card and the question button are hidden.
 */
public class PlayerVodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views below are filled by ButterKnife.bind in initView, so they are null until then.
     */
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_course_description)
    TextView tvCourseDescription;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.im_question_post)
    ImageView imQuestionPost;
    /**
     * Set to null in onDestroy, which is why the lifecycle callbacks check it before use.
     */
    @BindView(R.id.detail_player)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.im_details)
    CustomImageView imDetails;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rl_course_list)
    LinearLayout rlCourseList;

    private CourseApi courseApi;
    /**
     * Comes from the intent and is never replaced; pos indexes into it and is kept in range by the
     * clamp in initData and the bound check in finishItem.
     */
    private ArrayList<PlayBean> playList;
    private int pos;
    /**
     * Always playList.get(pos); the course id and item id of every request are read from it.
     */
    private PlayBean playBean;
    /**
     * Created in setupTabs and written by loadItem with the item's knowledge text.
     */
    private TextView knowledgeView;
    private QuestionListAdapter questionAdapter;
    /**
     * Created on first use and then reused, so its send listener is attached only once.
     */
    private EditTextDialog editDialog;
    /**
     * The item's quiz questions still to be put, in order.
     */
    private List<CourseQuestion> pendingQuestions;

    @Override
    protected int getContentView() {
        return R.layout.activity_player_vod;
    }

    @Override
    protected void initView() {
        // Must run first, because the listener and player calls below act on bound views.
        ButterKnife.bind(this);
        imQuestionPost.setOnClickListener(this);
        rlCourseList.setOnClickListener(this);

        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setEnableHardwareDecoder(true);
        mAliyunVodPlayerView.setTitleBarCanShow(false);
        // Fires once per finished video and starts the progress, quiz and next-item chain.
        mAliyunVodPlayerView.setOnCompletionListener(() -> onVideoCompleted());

        // Building the tabs here makes knowledgeView and questionAdapter exist before initData's
        // loadItem writes into them.
        setupTabs();
        courseApi = new CourseApi(getApplicationContext());
    }

    /**
     * Two pages: the knowledge point of the item and the user's questions on it.
     */
    private void setupTabs() {
        // The order of the titles must match the order of the pages added below: index 0 is the
        // knowledge page and index 1 is the questions page.
        final List<String> titles = Arrays.asList(getString(R.string.vod_knowledge), getString(R.string.vod_questions));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                // Each title gets an equal share of the screen width; for example, 1080 px split
                // between 2 titles gives 540 px each.
                titleView.setWidth(ApiUrls.screenWidth / titles.size());
                titleView.setText(titles.get(index));
                titleView.setNormalColor(ContextCompat.getColor(PlayerVodActivity.this, R.color.color_000000));
                titleView.setSelectedColor(ContextCompat.getColor(PlayerVodActivity.this, R.color.pager_sel));
                titleView.setTextSize(16);
                // A tap on a title moves the pager, and ViewPagerHelper.bind below moves the
                // indicator on swipes, so both stay in step.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(DensityUtils.dp2px(PlayerVodActivity.this, 20));
                // MODE_EXACTLY draws the line at the fixed 20 dp width set above rather than the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(PlayerVodActivity.this, R.color.pager_sel));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        int padding = DensityUtils.dp2px(this, 15);
        knowledgeView = new TextView(this);
        knowledgeView.setPadding(padding, padding, padding, padding);
        // Wrapping the text in a ScrollView lets a long knowledge point scroll inside its page.
        ScrollView knowledgePage = new ScrollView(this);
        knowledgePage.addView(knowledgeView);

        // Starts empty; loadItem replaces its contents through setList.
        questionAdapter = new QuestionListAdapter(null);
        questionAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyAnswerItem item = questionAdapter.getData().get(position);
            Intent intent = new Intent(this, QuestionDetailsActivity.class);
            // The question id is passed on as text, built by concatenating it with an empty
            // string.
            intent.putExtra("questionId", item.getQa_id() + "");
            ActivityStack.getInstance().startActivityFromContext(this, intent);
        });
        BaseRecycleTabView questionPage = new BaseRecycleTabView(this, questionAdapter);
        questionPage.addItemSpacing(10, 5);

        List<View> views = new ArrayList<>();
        views.add(knowledgePage);
        views.add(questionPage);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(views);
        pagerAdapter.setTitles(titles);
        viewPager.setAdapter(pagerAdapter);
        // Binding comes last, after both the navigator and the pager adapter are in place.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
        playList = getIntent().getParcelableArrayListExtra("playList");
        pos = getIntent().getIntExtra("pos", 0);
        boolean freeFlag = getIntent().getBooleanExtra("free_flag", false);
        // A missing or empty list closes the screen, and the return keeps the code below from
        // indexing into it.
        if (ListUtils.isEmpty(playList)) {
            finish();
            return;
        }
        // An out-of-range start position falls back to the first item; for example, pos 5 with 3
        // items or pos -1 both become 0.
        pos = pos >= 0 && pos < playList.size() ? pos : 0;
        playBean = playList.get(pos);
        // The screen width is known once BaseActivity has measured it, after initView.
        ViewGroup.LayoutParams layoutParams = mAliyunVodPlayerView.getLayoutParams();
        // Height for 16:9 in integer math: a width of 1080 gives 1080 * 9 / 16 = 607.
        layoutParams.height = ApiUrls.screenWidth * 9 / 16;
        mAliyunVodPlayerView.setLayoutParams(layoutParams);

        tvCourseTitle.setText(playBean.getItemName());
        tvCourseDescription.setText(playBean.getCourseDesc());
        imDetails.loadRoundedUrl(playBean.getCourseCover(), 4.0F, R.drawable.default_img_43);
        tvTitle.setText(playBean.getCourseName());
        tvNum.setText(String.format(getString(R.string.join_count), playBean.getCourseJoinNum()));
        // A free preview hides the course card and the ask button; playback and the quiz chain run
        // as usual.
        if (freeFlag) {
            rlCourseList.setVisibility(View.GONE);
            imQuestionPost.setVisibility(View.GONE);
        }
        loadItem(true);
    }

    /**
     * Fetches the item (its video, knowledge point and the user's questions). The video is set up
     * only when play is true, so a refresh of the questions leaves the playback alone.
     */
    private void loadItem(final boolean play) {
        // The API's positions are (course id, item id).
        courseApi.getAnswerInfo(playBean.getCourseId(), playBean.getItemId(), new RequestCallback<CourseAnswerInfo>() {
            @Override
            public void onSuccess(CourseAnswerInfo info) {
                // A null response leaves every view unchanged, so the previous item's knowledge
                // and questions stay on screen.
                if (info == null) {
                    return;
                }
                // Without a course item the knowledge text and the video are left alone, but the
                // question list below is still refreshed.
                CourseOutLine item = info.getCourse_item();
                if (item != null) {
                    knowledgeView.setText(item.getKnowledge());
                    if (play) {
                        playVideo(item);
                    }
                }
                // setList replaces the whole list, so the refresh after posting shows the new
                // question in place of the old list.
                questionAdapter.setList(info.getQa());
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed load only shows a toast; the views keep whatever they showed before.
                ToastUtil.showShortToast(PlayerVodActivity.this, "加载失败了");
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    private void playVideo(CourseOutLine item) {
        // Without a video URL the player gets no new source, and the user sees only a toast.
        if (TextUtils.isEmpty(item.getVideo_url())) {
            ToastUtil.showShortToast(this, "课程正在录制中，稍后更新");
            return;
        }
        if (!TextUtils.isEmpty(item.getItem_pic())) {
            mAliyunVodPlayerView.setCoverUri(item.getItem_pic());
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(item.getVideo_url());
        mAliyunVodPlayerView.setLocalSource(urlSource);
        // Auto-play is enabled after the source is set, so playback begins without a tap.
        mAliyunVodPlayerView.setAutoPlay(true);
    }

    /**
     * The whole item was watched: it is stored as learned (progress 100, its place in the outline
     * counted from 1), then its quiz is put.
     */
    private void onVideoCompleted() {
        // The item's place is sent counted from 1, so realPos 0 is sent as "1"; success and
        // failure are both ignored.
        courseApi.updateProgress(playBean.getCourseId(), playBean.getItemId(), (playBean.getRealPos() + 1) + "", "100", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
        // The quiz request runs at the same time as the progress update and does not wait for its
        // result.
        courseApi.getQuestionList(playBean.getItemId(), new RequestCallback<CourseQuestionList>() {
            @Override
            public void onSuccess(CourseQuestionList data) {
                // The questions are copied into a new list so that remove(0) in showNextQuestion
                // leaves the response's list intact; a null response becomes an empty list, which
                // leads straight to finishItem.
                pendingQuestions = data == null || data.getProblem_list() == null ? new ArrayList<>() : new ArrayList<>(data.getProblem_list());
                showNextQuestion();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed quiz fetch counts as an empty quiz, so the item is still finished and
                // the list still advances.
                pendingQuestions = new ArrayList<>();
                showNextQuestion();
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * Puts the questions one at a time; the next opens when the previous dialog closes, and after
     * the last the item is finished.
     */
    private void showNextQuestion() {
        // Stops the chain once the screen has been destroyed, because a dialog's dismiss listener
        // can still fire after that point.
        if (isDestoryed) {
            return;
        }
        if (ListUtils.isEmpty(pendingQuestions)) {
            finishItem();
            return;
        }
        PlayAnswerDialog dialog = new PlayAnswerDialog(this);
        // remove(0) hands out the questions in order and shrinks the list; with 3 questions, three
        // dialogs open one after another, and the fourth call finds the list empty and calls
        // finishItem.
        dialog.setQuestion(pendingQuestions.remove(0), playBean.getItemId());
        // Any kind of dismissal, answered or not, opens the next question.
        dialog.setOnDismissListener(d -> showNextQuestion());
        dialog.show();
    }

    /**
     * The item and its quiz are done: it is marked learned for the week ("学完本周"), and the
     * next item of the list, if any, plays.
     */
    private void finishItem() {
        // The result is ignored, and moving on to the next item does not wait for it.
        new MeApi(getApplicationContext()).markLearned(playBean.getCourseId(), playBean.getItemId(), new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
        // After the last item nothing more plays, and pos stays on that last item.
        if (pos + 1 < playList.size()) {
            // The pre-increment moves pos before the lookup; only the item name is rewritten,
            // since the rest of the card shows course fields.
            playBean = playList.get(++pos);
            tvCourseTitle.setText(playBean.getItemName());
            loadItem(true);
        }
    }

    private void showQuestionDialog() {
        if (editDialog == null) {
            editDialog = new EditTextDialog(this);
            editDialog.setListener(new EditTextDialog.EditCallback() {
                @Override
                public void onSend(String text) {
                    // The keyboard is hidden before the dialog closes, and the text is posted
                    // after that.
                    hideSoftInput();
                    editDialog.dismiss();
                    postQuestion(text);
                }

                @Override
                public void onDismissed() {
                }
            });
        }
        // Keeps a second tap on the ask button from showing the dialog again while it is open.
        if (!editDialog.isShowing()) {
            editDialog.show();
        }
    }

    /**
     * A new question has no thread id yet; it is sent with the user's nickname and avatar.
     */
    private void postQuestion(String text) {
        // The new question is sent with the current item's ids; the video keeps playing while the
        // request runs.
        courseApi.postAnswer(playBean.getCourseId(), playBean.getItemId(), "", "1", text,
                UserInfoStore.getInstance().getNickName(), UserInfoStore.getInstance().getHeadImage(),
                new RequestCallback<CoursePostAnswer>() {
                    @Override
                    public void onSuccess(CoursePostAnswer data) {
                        ToastUtil.showShortToast(PlayerVodActivity.this, "提问成功");
                        // Passing false refreshes the knowledge text and the questions without
                        // restarting the video.
                        loadItem(false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.showShortToast(PlayerVodActivity.this, "提问失败了");
                    }

                    @Override
                    public boolean onIntercept() {
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_question_post) {
            showQuestionDialog();
        } else if (id == R.id.rl_course_list) {
            // fromType 2: the outline closes itself once it has opened the chosen lesson.
            Intent intent = new Intent(this, StudyCourseDetailsActivity.class);
            intent.putExtra("courseId", playBean.getCourseId());
            intent.putExtra("fromType", 2);
            ActivityStack.getInstance().startActivityFromContext(this, intent);
        }
    }

    /**
     * A full-screen player first returns to its small mode; otherwise the screen closes.
     */
    @Override
    public void onBackPressed() {
        // Back first leaves full-screen mode and stays on this screen; only a second back closes
        // it.
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
            return;
        }
        finishWithAnimation();
    }

    /**
     * In landscape the player takes the whole screen; back in portrait it is 16:9 again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The superclass handles the change first; the player view may already be null if this
        // arrives during destruction.
        super.onConfigurationChanged(newConfig);
        if (mAliyunVodPlayerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mAliyunVodPlayerView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The fullscreen flag hides the status bar, and MATCH_PARENT makes the player fill the
            // landscape screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = ApiUrls.screenWidth * 9 / 16;
        }
        mAliyunVodPlayerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAliyunVodPlayerView != null) {
            // Playback pauses whenever the screen loses focus; onStop then passes the stop on to
            // the player.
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
            // The player is released before the superclass teardown and then cleared, which the
            // null checks elsewhere rely on.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }
}
