/*
 * Shows the courses of one category as a paged list that grows by load-more. initData reads
 * classifyId from the intent extras or, failing that, from the intent data URI, then requests page
 * 1; loadMore steps pageNo and repeats the same request, and the callback either replaces the list
 * (page 1) or appends to it. pageNo is the state shared between request and callback, so its value
 * when the response arrives decides which branch runs.
 */
package com.meldenix.study.course;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.course.CourseList;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.api.CourseApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.widget.ListDividerDecoration;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;

import java.util.List;

/**
 * 课程列表
 */
public class CourseListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the page-1 list handed to the adapter; later pages are added through the adapter, not
     * this field.
     */
    private List<CourseInfo> courseList;
    private CourseApi courseApi;
    private String classifyId;
    /**
     * 1-based page index. It is set to 1 for the first load and on retry, incremented before each
     * load-more request, and stepped back when that request fails.
     */
    private int pageNo;
    private int pageSize = 10;
    private CourseListAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(this);
        tvActionbarTitle.setText(R.string.course_list);
        viewLoad = findViewById(R.id.view_load);
        viewLoad.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new CourseListAdapter(null);
        recyclerview.setAdapter(adapter);
        // Row spacing is given in dp and converted to pixels here, so it scales with screen
        // density.
        recyclerview.addItemDecoration(new ListDividerDecoration(this, DensityUtils.dp2px(this, 10f), 5));
        adapter.setOnItemClickListener((adapter, view, position) -> onCourseItemClick(adapter, view, position));
        courseApi = new CourseApi(getApplicationContext());
    }

    private void onCourseItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        CourseInfo info = (CourseInfo) baseAdapter.getData().get(position);
        AnalyticsTracker.getInstance().trackCourseList(info);
        // Type 3 opens the package page in a WebView; every other type opens CourseDetailsActivity
        // with the course id as a String extra.
        if (info.getCourse_type() == 3) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // Parameters are appended with '&', so package_url must already carry a query string;
            // a missing user id is sent as 0, e.g. ...&user_id=0&plat_from=app.
            intent.putExtra("loadUrl", info.getPackage_url() + "&user_id=" + (TextUtils.isEmpty(UserInfoStore.getInstance().getUserId()) ? 0 : UserInfoStore.getInstance().getUserId()) + "&plat_from=app");
            ActivityStack.getInstance().startActivityFromContext(this, intent);
        } else {
            Intent intent = new Intent(this, CourseDetailsActivity.class);
            intent.putExtra("courseId", info.getCourse_id() + "");
            ActivityStack.getInstance().startActivityFromContext(this, intent);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // An explicit extra wins; the URI query is read only when no classifyId extra exists,
            // so both kinds of start work.
            if (intent.getExtras() != null && intent.getExtras().containsKey("classifyId")) {
                classifyId = intent.getExtras().getString("classifyId");
            } else if (intent.getData() != null) {
                classifyId = intent.getData().getQueryParameter("classifyId");
            }
        }

        // Without a category no request is made, and the loading view made visible in initView is
        // not hidden.
        if (TextUtils.isEmpty(classifyId)) {
            return;
        }
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnLoadMoreListener(layout -> loadMore(layout));
        pageNo = 1;
        loadCourses();
    }

    private void loadMore(RefreshLayout layout) {
        // Advanced before loadCourses so the request and its callback both read the new number,
        // e.g. after page 1 this asks for page 2.
        pageNo++;
        loadCourses();
    }

    private void loadCourses() {
        // Page number and size are sent as strings; the leading 1 and the empty string are fixed
        // for this screen.
        courseApi.getCourseList(1, classifyId, "", pageNo + "", pageSize + "", new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                onCourseListLoaded((CourseList) result);
            }

            public void onCourseListLoaded(CourseList courseList) {
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Page 1 replaces the whole list; any later page is appended.
                if (pageNo == 1) {
                    if (courseList == null || ListUtils.isEmpty(courseList.getCourse_list())) {
                        adapter.setNewData(null);
                        adapter.setEmptyView(R.layout.empty_search_view);
                        // Clears any click listener on the empty layout, such as the retry set
                        // after a failed first page, so tapping the no-results view does nothing.
                        adapter.getEmptyLayout().setOnClickListener(null);
                    } else {
                        CourseListActivity.this.courseList = courseList.getCourse_list();
                        adapter.setNewData(CourseListActivity.this.courseList);
                    }
                } else {
                    if (courseList == null || ListUtils.isEmpty(courseList.getCourse_list())) {
                        // An empty later page ends paging while pageNo keeps that page's number,
                        // e.g. after pages 1-3 an empty page 4 leaves pageNo at 4 and the footer
                        // stops asking.
                        refreshLayout.setNoMoreData(true);
                        return;
                    }
                    adapter.addData(courseList.getCourse_list());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only a failed first page shows the error view, and tapping it reloads from page
                // 1. A failed later page keeps the current list and is asked for again by the next
                // load-more.
                if (pageNo == 1) {
                    adapter.setEmptyView(R.layout.empty_system_error_view);
                    adapter.getEmptyLayout().setOnClickListener(v -> retry(v));
                } else {
                    pageNo--;
                }
            }

            // Restarts from page 1, so a success replaces the list and another failure shows the
            // error view again.
            private void retry(View v) {
                pageNo = 1;
                loadCourses();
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
        switch (id) {
            case R.id.iv_actionbar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Does not call super, so the default back handling is skipped and gotoHome runs for both the
     * system back and the action-bar icon.
     */
    @Override
    public void onBackPressed() {
        gotoHome();
    }
}
