/*
 * Shows one course question full screen and lets the user answer by tapping an option in a
 * RecyclerView. Each tap shows a right or wrong toast, records an analytics event and submits the
 * answer through CourseApi; the dialog closes when that request succeeds or fails. initView
 * inflates and binds the layout and creates the API object, and setQuestion needs the bound title,
 * so it must come after initView. setQuestion stores the question and tag that the click handlers
 * and submitAnswer read later. Question type "1" picks its layout from the first option's type,
 * and type "2" shows a two-cell image grid.
 */
package com.meldenix.study.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.course.CourseQuestion;
import com.meldenix.model.course.CourseQuestionOptions;
import com.meldenix.study.R;
import com.meldenix.study.api.CourseApi;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.study.widget.ListDividerDecoration;
import com.meldenix.ui.dialog.BaseDialog;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayAnswerDialog extends BaseDialog {
    /**
     * Created in initView and used only by submitAnswer.
     */
    private CourseApi answerRepository;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ff_question)
    FrameLayout ffQuestion;

    /**
     * Stays null until setQuestion accepts a question. Every click handler and submitAnswer read
     * it.
     */
    private CourseQuestion question;

    /**
     * Used as the prefix of the analytics key and sent with each submitted answer.
     */
    private String tag;

    public PlayAnswerDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_course_question_image);
        ButterKnife.bind(this);
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        answerRepository = new CourseApi(context);
    }

    @Override
    protected void onStart() {
        // The flags are reapplied on every start, after the super call. They hide the status and
        // navigation bars, and the sticky immersive flag lets a swipe show them only briefly.
        super.onStart();
        // setFullScreen
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void setQuestion(CourseQuestion question, String tag) {
        // A null question is ignored and leaves earlier state unchanged. A type other than "1" or
        // "2" shows the title with no options.
        if (question == null) {
            return;
        }
        this.question = question;
        this.tag = tag;
        title.setText(question.getContent());
        switch (question.getType()) {
            case "1":
                setupOptions();
                break;
            case "2":
                setupImageOptions();
                break;
        }
    }

    private void setupOptions() {
        int optionType;
        // Only the first option's type decides the layout for the whole list, so this needs at
        // least one option.
        switch (question.getOptions().get(0).getType()) {
            case "1":
                optionType = 0;
                break;
            case "2":
                optionType = 1;
                break;
            default:
                optionType = -1;
                break;
        }
        // Example: option type "1" with exactly four options gives a two-column AddAnswerAdapter
        // grid, and with three options it gives a vertical list. Type "2" gives an image grid, and
        // any other type shows no options.
        switch (optionType) {
            case 0:
                if (question.getOptions().size() == 4){
                    setupOptionAdapter(1);
                }else {
                    setupTextOptions();
                }
                break;
            case 1:
                setupOptionAdapter(2);
                break;
            default:
                break;
        }
    }

    /**
     * The grid always holds two new, empty CourseQuestionOptions and ignores the question's own
     * options. A tap reports only its position.
     */
    private void setupImageOptions() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                ScreenUtils.dip2px(context, 16), false));
        // fixme 假数据
        List<CourseQuestionOptions> list = new ArrayList<>();
        CourseQuestionOptions rightOption = new CourseQuestionOptions();
        CourseQuestionOptions wrongOption = new CourseQuestionOptions();
        list.add(rightOption);
        list.add(wrongOption);

        QuestionAnswerImageAdapter imageAdapter = new QuestionAnswerImageAdapter(list);
        imageAdapter.setAnswerMode(1);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            onImageOptionClick(adapter, view, position);
        });
    }

    private void onImageOptionClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 0 stands for true and position 1 for false. A tap is right when it matches
        // is_right. When is_right is null no toast appears, but the answer is still submitted.
        if (question.getIs_right() != null) {
            if (position == 0) {
                if (question.getIs_right()) {
                    ToastUtil.showShortToast(context, "恭喜你答对了");
                } else {
                    ToastUtil.showShortToast(context, "答错了,再接再厉吧");
                }
            } else {
                if (question.getIs_right()) {
                    ToastUtil.showShortToast(context, "答错了,再接再厉吧");
                } else {
                    ToastUtil.showShortToast(context, "恭喜你答对了");
                }
            }
        }
        // The tapped position, "0" or "1", is sent as the image answer.
        submitAnswer(2, (position + ""));
    }

    private void setupOptionAdapter(int type) {
        List<CourseQuestionOptions> list = question.getOptions();
        if (!ListUtils.isEmpty(list)) {
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                    ScreenUtils.dip2px(context, 16), false));
            BaseQuickAdapter adapter = null;
            // setupOptions passes only 1 or 2: 1 builds a text-answer grid and 2 builds an
            // image-answer grid over the same option list.
            if (type == 1) {
                adapter = new AddAnswerAdapter(list);
            } else if (type == 2) {
                adapter = new QuestionAnswerImageAdapter(list);
            }
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
                onTypedOptionClick(clickedAdapter, view, position);
            });
        }
    }

    private void onTypedOptionClick(BaseQuickAdapter adapter, View view, int position) {
        checkAnswer(adapter, position);
    }

    private void setupTextOptions() {
        List<CourseQuestionOptions> list = question.getOptions();
        if (!ListUtils.isEmpty(list)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new ListDividerDecoration(context, ContextCompat.getDrawable(context,
                    R.drawable.line_transparent_divider),
                    DensityUtils.dp2px(context, 10.0f)));

            AddAnswerAdapter answerAdapter = new AddAnswerAdapter(list);
            recyclerView.setAdapter(answerAdapter);
            answerAdapter.setOnItemClickListener((adapter, view, position) -> {
                onTextOptionClick(adapter, view, position);
            });
        }
    }

    private void onTextOptionClick(BaseQuickAdapter adapter, View view, int position) {
        checkAnswer(adapter, position);
    }

    /**
     * The adapter's data is the question's option list, so position indexes straight into it. The
     * toast reflects whether the option id equals the question's option_id, but the chosen id is
     * submitted either way.
     */
    private void checkAnswer(BaseQuickAdapter adapter, int position) {
        CourseQuestionOptions options = (CourseQuestionOptions) adapter.getData().get(position);
        if (question.getOption_id().equals(options.getOption_id())) {
            ToastUtil.showShortToast(context, "恭喜你答对了");
        } else {
            ToastUtil.showShortToast(context, "打错了,再接再厉吧");
        }
        submitAnswer(1, options.getOption_id());
    }

    private void submitAnswer(int type, String optionId) {
        // 答题统计事件埋点
        AnalyticsTracker.getInstance().trackVodAnswer(tag + "_" + question.getProblem_id());
        String optionAnswer;
        String emptyAnswer;
        String imageAnswer;

        // Type 1 puts the id in the option slot and "" in the image slot, and type 2 does the
        // reverse. Any other type sends both as null, but callers here pass only 1 or 2.
        if (type == 1) {
            optionAnswer = "" + optionId;
            emptyAnswer = "";
            imageAnswer = emptyAnswer;
        } else if (type == 2) {
            emptyAnswer = "";
            imageAnswer = optionId;
            optionAnswer = emptyAnswer;
        } else {
            emptyAnswer = null;
            imageAnswer = null;
            optionAnswer = null;
        }
        // The dialog dismisses after both outcomes; a failure first shows the server's error
        // message as a toast.
        answerRepository.submitAnswer(question.getProblem_id(), optionAnswer, imageAnswer, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismiss();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.showShortToast(context, errorMsg);
                dismiss();
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }
}
