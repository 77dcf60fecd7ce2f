/*
 * Lists the user's questions and reloads them from MeApi on every onResume, so returning from the
 * detail screen refreshes the list. A non-empty result replaces the adapter's data and wires taps
 * to open QuestionDetailsActivity with the item's qa_id. An empty result shows an empty view. A
 * failed request shows an error view that retries when tapped. initView builds the adapter and
 * API, so initData has nothing left to do.
 */
package com.meldenix.study.me.question;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.me.MyAnswerItem;
import com.meldenix.model.me.MyAnswerList;
import com.meldenix.study.R;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.widget.ListDividerDecoration;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class QuestionListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.answer_recyclerview)
    RecyclerView answerRecyclerview;
    /**
     * Looked up by hand in initView rather than bound.
     */
    View actionBar;

    private QuestionListAdapter adapter;
    private MeApi questionApi;
    private List<MyAnswerItem> questionItems;

    @Override
    protected int getContentView() {
        return R.layout.activity_answer;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        actionBar = findViewById(R.id.action_bar);
        // setElevation exists only from API 21, so older devices skip it; zero removes the bar's
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
        viewLoad = findViewById(R.id.view_load);
        // The loader shows until the first request either succeeds or fails.
        viewLoad.setVisibility(View.VISIBLE);
        tvActionbarTitle.setText(R.string.me_answer);
        ivActionbarBack.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        answerRecyclerview.setLayoutManager(layoutManager);
        adapter = new QuestionListAdapter(null);
        answerRecyclerview.setAdapter(adapter);
        questionApi = new MeApi(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume as well, so this is also the initial load.
        loadQuestionList();
    }

    private void loadQuestionList() {
        questionApi.getMyAnswerList(new RequestCallback<MyAnswerList>() {
            @Override
            public void onSuccess(MyAnswerList data) {
                showList(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                viewLoad.setVisibility(View.GONE);
                // A tap on the error view reruns the request; the loader is not shown again during
                // that retry.
                adapter.setEmptyView(R.layout.empty_system_error_view);
                adapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadQuestionList();
                    }
                });
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    private void showList(MyAnswerList data) {
        viewLoad.setVisibility(View.GONE);
        // An empty list swaps in the empty-search view and clears its click listener, so a tap
        // there no longer retries as the error view did.
        if (!ListUtils.isEmpty(data.getQuestion_list())) {
            questionItems = data.getQuestion_list();
            showQuestions();
        } else {
            adapter.setEmptyView(R.layout.empty_search_view);
            adapter.getEmptyLayout().setOnClickListener(null);
        }
    }

    private void showQuestions() {
        adapter.setNewInstance(questionItems);
        // the list reloads on every onResume, so the divider is added only once
        if (answerRecyclerview.getItemDecorationCount() == 0) {
            answerRecyclerview.addItemDecoration(new ListDividerDecoration(this, DensityUtils.dp2px(this, 10), 5));
        }
        // Set again on each load, replacing the previous listener rather than adding another.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current data at click time, so the position matches the rows
                // on screen.
                MyAnswerItem item = (MyAnswerItem) adapter.getData().get(position);
                Intent intent = new Intent(QuestionListActivity.this, QuestionDetailsActivity.class);
                intent.putExtra("questionId", item.getQa_id() + "");
                ActivityStack.getInstance().startActivityFromContext(QuestionListActivity.this, intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                // Only the back button is handled; other views fall through and nothing happens.
                finishWithAnimation();
        }
    }
}
