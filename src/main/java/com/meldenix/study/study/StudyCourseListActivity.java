/*
 * Shows the user's course list in a vertical RecyclerView and opens a course's details when an
 * entry is tapped. initView binds the views and shows the loading view, initData builds the
 * adapter and starts the request, and each request result hides that loading view again. A failed
 * load leaves a tappable error view that reruns the same request.
 */
package com.meldenix.study.study;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.model.study.StudyPlanBean;
import com.meldenix.model.study.StudyProgressbean;
import com.meldenix.study.R;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.presenter.StudyPresenter;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.widget.ListDividerDecoration;
import com.gensee.utils.DisplayMetricsUtil;

public class StudyCourseListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.me_course_recyclerview)
    RecyclerView meCourseRecyclerview;
    private StudyPresenter presenter;
    private CourseListAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_me_course;
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        meCourseRecyclerview.setLayoutManager(manager);
        // The adapter starts with no data, so its empty view decides what is shown until the
        // request returns.
        adapter = new CourseListAdapter(null);
        meCourseRecyclerview.setAdapter(adapter);
        meCourseRecyclerview.addItemDecoration(new ListDividerDecoration(this, DisplayMetricsUtil.dip2px(this, 0), 5));
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's getData() list. Any element that is not a
                // StudyProgressbean throws ClassCastException.
                StudyProgressbean study = (StudyProgressbean) adapter.getData().get(position);
                Intent intent = new Intent(StudyCourseListActivity.this, StudyCourseDetailsActivity.class);
                // The id is turned into a string by concatenation, so a course id of 42 is sent as
                // the extra "42".
                intent.putExtra("courseId", study.getCourse_id() + "");
                ActivityStack.getInstance().startActivityFromContext(StudyCourseListActivity.this, intent);
            }
        });
        presenter = new StudyPresenter(this);
        loadCourseList();

    }

    private void loadCourseList() {
        presenter.getStudyPlan("2", new RequestCallback<StudyPlanBean>() {
            @Override
            public void onFailure(int code, String msg) {
                // The loading view is hidden before the error view is set. A retry tap calls
                // loadCourseList again without making it visible, so no spinner shows during the
                // retry.
                viewLoad.setVisibility(View.GONE);
                adapter.setEmptyView(R.layout.empty_system_error_view);
                adapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCourseList();
                    }
                });
            }

            @Override
            public void onSuccess(StudyPlanBean response) {
                viewLoad.setVisibility(View.GONE);
                // A null response and an empty course list are treated the same way and get the
                // no-results view.
                if (response == null || ListUtils.isEmpty(response.getCourse_list())) {
                    adapter.setEmptyView(R.layout.empty_search_view);
                    // The click listener is cleared so that a retry listener left by an earlier
                    // failure no longer fires on the no-results view.
                    adapter.getEmptyLayout().setOnClickListener(null);
                } else {
                    // setNewInstance replaces the adapter's whole list, so a retry does not append
                    // to old entries.
                    adapter.setNewInstance(response.getCourse_list());

                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(this);
        tvActionbarTitle.setText(R.string.me_course);
        // viewLoad is an inherited field, looked up here by id rather than through @BindView, and
        // both request callbacks hide it.
        viewLoad = findViewById(R.id.view_load);
        viewLoad.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_actionbar_back) {
            finishWithAnimation();
        }
    }
}
