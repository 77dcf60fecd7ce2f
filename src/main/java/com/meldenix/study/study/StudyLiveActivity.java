/*
 * Lists the user's live sessions from the study plan API and opens the live player for a session
 * whose item status is 2. initView binds views and shows the loading view. initData wires the
 * list, turns off pull-to-refresh and keeps only load-more, then requests page 1. Each response
 * either replaces the list (page 1) or appends to it (later pages). pageNum is shared by
 * load-more, the failure handler and retry, and decides which of these paths a response takes.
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

import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.study.StudyPlanBean;
import com.meldenix.study.R;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.play.live.PlayerLiveActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;


/**
 * Pages through the user's live sessions; pageNum is 1-based and each load-more gesture requests
 * the next page of pageSize items.
 */
public class StudyLiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initData, so loadPlans can only run after initData.
     */
    private MeApi planApi;
    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.me_course_recyclerview)
    RecyclerView meCourseRecyclerview;

    /**
     * Set to 1 by initData and by retry, raised by load-more and lowered after a failed later
     * page.
     */
    private int pageNum;
    /**
     * Sent as the string "10" on every request.
     */
    private int pageSize = 10;
    private StudyLiveAdapter adapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(this);
        tvActionbarTitle.setText("我的直播");
        viewLoad = findViewById(R.id.view_load);
        // Stays visible until the first response, success or failure, hides it.
        viewLoad.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        meCourseRecyclerview.setLayoutManager(layoutManager);
        // Starts with no rows; the first successful loadPlans fills it.
        adapter = new StudyLiveAdapter(null);
        meCourseRecyclerview.setAdapter(adapter);
        // The tapped row is read back from the adapter's data, so the position must index the
        // current list.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onItemClick(baseAdapter, view, position));
        planApi = new MeApi(this);

        // With refresh off, the only way to fetch more is a load-more gesture at the list's end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));

        pageNum = 1;
        loadPlans();
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        CourseInfo courseInfo = (CourseInfo) baseAdapter.getData().get(position);
        AnalyticsTracker.getInstance().trackStudyClick(courseInfo.getCourse_id() + "");
        // Only item status 2 opens the player; any other status, or a null item, shows the
        // not-started toast.
        if (courseInfo != null && courseInfo.getItem_status() == 2) {
            Intent intent = new Intent(this, PlayerLiveActivity.class);
            intent.putExtra("courseId", courseInfo.getCourse_id());
            intent.putExtra("itemId", courseInfo.getItem_id());
            intent.putExtra("title", courseInfo.getItem_name());
            ActivityStack.getInstance().startActivityFromContext(StudyLiveActivity.this, intent);
        } else {
            ToastUtil.showShortToast(StudyLiveActivity.this, "直播尚未开始");
        }
    }

    /**
     * Advances the page before loading, so a load-more appends rather than reloads. A failed load
     * steps it back.
     */
    private void onLoadMore(RefreshLayout layout) {
        pageNum++;
        loadPlans();
    }

    private void loadPlans() {
        // Page number and size go to the API as strings, for example page "2" with size "10" for
        // the second batch.
        planApi.getStudyPlan("1", pageNum + "", pageSize + "", new RequestCallback<StudyPlanBean>() {
            @Override
            public void onSuccess(StudyPlanBean plans) {
                viewLoad.setVisibility(View.GONE);
                // Both finish calls are made, so whichever gesture started the request has its
                // spinner stopped.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Page 1 replaces the list, so a retry that resets to page 1 does not duplicate
                // rows.
                if (pageNum == 1) {
                    if (plans != null && !ListUtils.isEmpty(plans.getLive_list())) {
                        adapter.setNewData(plans.getLive_list());
                    } else {
                        // Clearing the data lets the empty search view show, and its listener is
                        // cleared so tapping it does nothing.
                        adapter.setNewData(null);
                        adapter.setEmptyView(R.layout.empty_search_view);
                        adapter.getEmptyLayout().setOnClickListener(null);
                    }
                } else {
                    if (plans != null && !ListUtils.isEmpty(plans.getLive_list())) {
                        adapter.addData(plans.getLive_list());
                    } else {
                        // An empty later page ends paging, so the footer stops offering load-more;
                        // pageNum stays at the empty page.
                        refreshLayout.setNoMoreData(true);
                    }
                }

            }

            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onFailure(int code, String message) {
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The error view with retry appears only when page 1 fails; a later-page failure
                // changes no list content, and the next load-more asks for that page again.
                if (pageNum == 1) {
                    adapter.setEmptyView(R.layout.empty_system_error_view);
                    // Each tap of the error view runs a new request from page 1.
                    adapter.getEmptyLayout().setOnClickListener(view -> onRetryClick(view));
                } else {
                    pageNum--;
                }
            }

            private void onRetryClick(View view) {
                // Resetting to page 1 makes the response replace the list rather than append to
                // it.
                pageNum = 1;
                loadPlans();
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_actionbar_back) {
            // The back button closes the screen with the base class's exit animation.
            finishWithAnimation();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_me_course;
    }
}
