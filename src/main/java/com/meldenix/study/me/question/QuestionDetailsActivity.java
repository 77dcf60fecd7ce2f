/*
 * Shows one question thread and lets the user add a follow-up to it. loadDetail reads the question
 * id from the launching intent and fetches the thread through MeApi, and showDetail fills the
 * adapter and the course and lesson header. The add button opens an EditTextDialog, and the text
 * is sent through CourseApi. answerDetails is set only by a successful, non-empty load, and
 * postAnswer takes the course and item ids from its first entry. A successful post appends the
 * returned item to the list without reloading; initData uses answerRecyclerview, so it needs
 * initView's binding first.
 */
package com.meldenix.study.me.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.course.CoursePostAnswer;
import com.meldenix.model.me.MyAnswerDetailsBean;
import com.meldenix.model.me.MyAnswerInfo;
import com.meldenix.study.R;
import com.meldenix.study.api.CourseApi;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.dialog.EditTextDialog;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.LoadingView;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;

import java.util.List;

public class QuestionDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.answer_recyclerview)
    RecyclerView answerRecyclerview;
    @BindView(R.id.im_add_question)
    ImageView imAddQuestion;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_course_description)
    TextView tvCourseDescription;
    @BindView(R.id.view_load)
    LoadingView viewLoad;

    private CourseApi postApi;
    private EditTextDialog editDialog;
    private QuestionDetailsAdapter detailAdapter;
    private MeApi questionApi;
    /**
     * Set from the intent in loadDetail and reused as the thread id when a follow-up is posted.
     */
    private String questionId;
    /**
     * Stays null until a load returns a non-empty question_detail list, and postAnswer refuses to
     * send while it is null.
     */
    private MyAnswerDetailsBean answerDetails;

    @Override
    protected int getContentView() {
        return R.layout.activity_answer_details;
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields through QuestionDetailsActivity_ViewBinding; every view field
        // used below is null before this runs.
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(this);
        ivActionbarBack.setOnClickListener(this);
        imAddQuestion.setOnClickListener(this);
        tvActionbarTitle.setText(R.string.answer);
        viewLoad = findViewById(R.id.view_load);
        // The loader stays up until the request in loadDetail returns, and both its success and
        // failure paths hide it.
        viewLoad.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        postApi = new CourseApi(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        answerRecyclerview.setLayoutManager(layoutManager);
        // Starts with no data; showDetail supplies the thread once the request returns.
        detailAdapter = new QuestionDetailsAdapter(null);
        answerRecyclerview.setAdapter(detailAdapter);
        questionApi = new MeApi(this);
        loadDetail();
    }

    private void loadDetail() {
        // The intent must carry extras with a questionId string; QuestionListActivity puts the
        // tapped item's qa_id there as text.
        questionId = getIntent().getExtras().getString("questionId");
        questionApi.getMyAnswerDetails(questionId, new RequestCallback<MyAnswerDetailsBean>() {
            @Override
            public void onSuccess(MyAnswerDetailsBean data) {
                showDetail(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the loader is hidden and a toast appears, leaving the list empty with
                // no retry.
                viewLoad.setVisibility(View.GONE);
                ToastUtil.showShortToast(QuestionDetailsActivity.this, "加载失败了");
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    private void showDetail(MyAnswerDetailsBean data) {
        // The loader is hidden in every case; an empty thread leaves the screen blank and
        // answerDetails null.
        viewLoad.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(data.getQuestion_detail())) {
            answerDetails = data;
            List<MyAnswerInfo> questionDetail = answerDetails.getQuestion_detail();
            // Replaces whatever the adapter held with this thread's entries.
            detailAdapter.setNewInstance(questionDetail);
            tvCourseTitle.setText(data.getCourse_info().getCourse_name());
            tvCourseDescription.setText(data.getItem_info().getItem_name());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                finishWithAnimation();
                break;
            case R.id.im_add_question:
                // The add button hides while the dialog is open, and both onSend and onDismissed
                // bring it back.
                imAddQuestion.setVisibility(View.GONE);
                // The dialog and its listener are built on the first tap only and reused on later
                // taps.
                if (editDialog == null) {
                    editDialog = new EditTextDialog(this);
                    editDialog.setListener(new EditTextDialog.EditCallback() {
                        @Override
                        public void onSend(String text) {
                            imAddQuestion.setVisibility(View.VISIBLE);
                            // The keyboard is hidden and the dialog dismissed before the post
                            // starts, because its result arrives later through the callback.
                            hideSoftInput();
                            editDialog.dismiss();
                            postAnswer(text);
                        }

                        @Override
                        public void onDismissed() {
                            imAddQuestion.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Keeps a second tap from showing a dialog that is already up.
                if (!editDialog.isShowing()) {
                    editDialog.show();
                }
                break;
        }
    }

    private void postAnswer(String text) {
        // Without a loaded thread there are no course and lesson ids to send a follow-up with.
        if (answerDetails == null) {
            ToastUtil.showShortToast(QuestionDetailsActivity.this, "追问失败了");
            return;
        }
        // String concatenation turns the first entry's id into text, so an id of 42 is sent as
        // "42".
        String courseId = "" + answerDetails.getQuestion_detail().get(0).getCourse_id();
        String itemId = "" + answerDetails.getQuestion_detail().get(0).getItem_id();
        String userName = UserInfoStore.getInstance().getNickName();
        String headImage = UserInfoStore.getInstance().getHeadImage();
        // Posts under the same questionId that was loaded, with the nickname and head image read
        // from UserInfoStore.
        postApi.postAnswer(courseId, itemId, questionId, "1", text, userName, headImage, new RequestCallback<CoursePostAnswer>() {
            @Override
            public void onSuccess(CoursePostAnswer data) {
                showAnswer(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.showShortToast(QuestionDetailsActivity.this, "追问失败了");
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * Appends the returned qa_item at the end of the list, so it appears below earlier entries; a
     * null response changes nothing.
     */
    private void showAnswer(CoursePostAnswer data) {
        if (data != null) {
            detailAdapter.addData(data.getQa_item());
        }
    }
}
