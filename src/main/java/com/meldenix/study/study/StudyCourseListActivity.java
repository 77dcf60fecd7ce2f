package com.meldenix.study.study;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.a.a.b_2;
import com.meldenix.common.ListUtils;
import com.meldenix.common.callback.DataCallback;
import com.meldenix.model.study.StudyPlanBean;
import com.meldenix.model.study.StudyProgressbean;
import com.meldenix.study.R;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.presenter.StudyPresenter;
import com.meldenix.study.util.IntentJumper;
import com.meldenix.study.widget.ListDividerDecoration;
import com.gensee.utils.DisplayMetricsUtil;

/**
 * Lists the user's courses. Tapping a row opens that course's details.
 */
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
        // Starts with no data. The list is filled, or replaced by an empty view, once the plan
        // request returns.
        adapter = new CourseListAdapter(null);
        meCourseRecyclerview.setAdapter(adapter);
        // Converting 0 dip gives 0 px at any density, so the first size argument is always zero.
        meCourseRecyclerview.addItemDecoration(new ListDividerDecoration(this, DisplayMetricsUtil.dip2px(this, 0), 5));
        adapter.a(new b_2.b_3() {
            @Override
            public void a(b_2 adapter, View view, int position) {
                // The position indexes the adapter's f() list. Any element that is not a
                // StudyProgressbean throws ClassCastException.
                StudyProgressbean study = (StudyProgressbean) adapter.f().get(position);
                Intent intent = new Intent(StudyCourseListActivity.this, StudyCourseDetailsActivity.class);
                // Appending "" turns the id into a String extra.
                intent.putExtra("courseId", study.getCourse_id() + "");
                IntentJumper.getInstance().startActivity(StudyCourseListActivity.this, intent);
            }
        });
        presenter = new StudyPresenter(this);
        loadCourseList();

    }

    private void loadCourseList() {
        presenter.getStudyPlan("2", new DataCallback<StudyPlanBean>() {
            @Override
            public void onError(int code, String msg) {
                viewLoad.setVisibility(View.GONE);
                // On error, the error layout replaces the list, and tapping it sends the same
                // request again.
                adapter.a(R.layout.empty_system_error_view, meCourseRecyclerview);
                adapter.n().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCourseList();
                    }
                });
            }

            @Override
            public void onSuccess(StudyPlanBean response) {
                viewLoad.setVisibility(View.GONE);
                // A null response and an empty course list both show the empty-search layout.
                if (response == null || ListUtils.isEmpty(response.getCourse_list())) {
                    adapter.a(R.layout.empty_search_view, meCourseRecyclerview);
                    // Removes any click listener so this empty view does not trigger a retry.
                    adapter.n().setOnClickListener(null);
                } else {
                    adapter.a(response.getCourse_list());

                }
            }

            @Override
            public boolean intercept() {
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        // Binding must run first, because the listener and title calls below use the bound fields.
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(this);
        tvActionbarTitle.setText(R.string.me_course);
        // viewLoad is looked up by id, not by annotation. It stays visible until the request hides
        // it on success or error.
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
