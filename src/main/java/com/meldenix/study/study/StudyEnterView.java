/*
 * A RelativeLayout that shows one study-plan tab as a paged list of courses. The constructor
 * inflates and binds the layout and sets up a list with load-more only. loadFirstPageIfNeeded and
 * the load-more listener both go through loadPage, which requests a page of pageSize rows for
 * tabType from MeApi. Page 1 replaces the rows and later pages are appended. The loading flag and
 * pageNum are shared by those paths and the request callbacks. A row tap opens a web page, the
 * course details page, or openCourse, chosen by the course type and tabType. openCourse fetches
 * the course detail before opening the video player or the details page.
 */
package com.meldenix.study.study;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.course.CourseDetail;
import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.study.StudyPlanNewBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.api.CourseApi;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.dialog.LoadingDialogManager;
import com.meldenix.study.play.PlayerVodActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.PlayListUtil;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;


public class StudyEnterView extends RelativeLayout {

    @BindView(R.id.travel_recyclerview)
    RecyclerView travelRecyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private StudyPlanCourseAdapter studyPlanAdapter;

    /**
     * Supplied by the caller and used for every page request.
     */
    private MeApi studyPlanRepository;
    private Context context;

    /**
     * Rows per page, sent to the server as a string.
     */
    private int pageSize = 10;
    /**
     * 1-based. Reset to 1 for a fresh load, advanced before each load-more request that is made,
     * and stepped back when that request fails.
     */
    private int pageNum;
    /**
     * Sent with every page request, passed to the adapter, and used as the switch value in
     * onItemClick.
     */
    private String tabType;

    /**
     * Stops overlapping page requests. It is set in loadPage and cleared in both callbacks.
     */
    private boolean loading;
    /**
     * Set from outside through setFirstLoad. While it is true, loadFirstPageIfNeeded reloads only
     * when the list is empty.
     */
    private boolean firstLoad; //第一次加载option

    /**
     * Created on the first call to openCourse and reused afterwards.
     */
    private CourseApi courseRepository;

    /**
     * context and tabType are assigned before initViews because it uses both to inflate the layout
     * and build the adapter.
     */
    public StudyEnterView(Context context, MeApi studyPlanRepository, String tabType) {
        super(context);
        this.context = context;
        this.tabType = tabType;
        this.studyPlanRepository = studyPlanRepository;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the parent attaches the layout to it, so ButterKnife finds
        // the ids under this view.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.tab_class_enter, this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        travelRecyclerview.setLayoutManager(layoutManager);
        // Starts empty; the first page is requested through loadFirstPageIfNeeded.
        studyPlanAdapter = new StudyPlanCourseAdapter(null, tabType);
        travelRecyclerview.setAdapter(studyPlanAdapter);
        studyPlanAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        // Pull-to-refresh is off; new pages come only through the load-more footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number moves forward before the request is made; a load-more while a
                // request is outstanding is dropped, as loadPage drops it.
                if (!loading) {
                    pageNum++;
                    loadPage();
                }
            }
        });
        pageNum = 1;

    }

    /**
     * Course type 3 always opens a web page, whatever the tab. Other courses are routed by
     * tabType, and a tabType other than "1" to "4" does nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StudyPlanNewBean.CourseBean courseBean = (StudyPlanNewBean.CourseBean) adapter.getData().get(position);
        if (courseBean.getCourse_type() == 3) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // user_id falls back to 0 when no user id is stored.
            String url = courseBean.getPackage_url() + "&user_id=" + (TextUtils.isEmpty(UserInfoStore.getInstance().getUserId()) ? 0 : UserInfoStore.getInstance().getUserId()) + "&plat_from=app";
            intent.putExtra("loadUrl", url);
            ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
        } else {
            switch (tabType) {
                case "1":
                    // In tab "1", a course with no current item does nothing. A current item with
                    // status 4 plays from that item; any other status opens the details page.
                    if (courseBean.getCur_course_item() != null) {
                        if (courseBean.getCur_course_item().getItem_status() == 4) {
                            openCourse(courseBean.getCourse_id(), -1, courseBean.getCur_course_item().getItem_id());
                        } else {
                            Intent intent = new Intent(getContext(), StudyCourseDetailsActivity.class);
                            intent.putExtra("courseId", courseBean.getCourse_id() + "");
                            intent.putExtra("fromType", 1);
                            ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
                        }
                    }
                    break;
                case "2":
                    // Tab "2" always starts from the first outline item: pos 0 with no item id.
                    openCourse(courseBean.getCourse_id(), 0, -1);
                    break;
                case "3":
                case "4":
                    if (courseBean.getCourse_type() == 3) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        String url = courseBean.getPackage_url() + "&user_id=" + (TextUtils.isEmpty(UserInfoStore.getInstance().getUserId()) ? 0 : UserInfoStore.getInstance().getUserId()) + "&plat_from=app";
                        intent.putExtra("loadUrl", url);
                        ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
                    } else {
                        Intent intent = new Intent(getContext(), StudyCourseDetailsActivity.class);
                        intent.putExtra("courseId", courseBean.getCourse_id() + "");
                        intent.putExtra("fromType", 1);
                        ActivityStack.getInstance().startActivityFromContext(getContext(), intent);

                    }
                    break;
            }
        }
    }

    /**
     * With firstLoad false, every call restarts from page 1. With firstLoad true and, for example,
     * 5 rows shown, no request is made.
     */
    public void loadFirstPageIfNeeded() {
        boolean isEmptyData = studyPlanAdapter != null && studyPlanAdapter.getData().size() == 0;
        if (!firstLoad || isEmptyData) {
            pageNum = 1;
            loadPage();
        }

    }

    /**
     * 获取数据
     */
    public void loadPage() {
        // A call made while a request is outstanding is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        studyPlanRepository.getStudyPlanNew(tabType, pageNum + "", pageSize + "", new RequestCallback<StudyPlanNewBean>() {
            @Override
            public void onSuccess(StudyPlanNewBean studyPlanBean) {
                showStudyPlan(studyPlanBean);
            }

            private void showStudyPlan(StudyPlanNewBean studyPlanBean) {
                loading = false;
                // pageNum is read when the response arrives. An empty first page clears the list
                // and shows the empty-search layout, and an empty later page marks that there is
                // no more data.
                if (pageNum == 1) {
                    if (!ListUtils.isEmpty(studyPlanBean.getCourse_list())) {
                        studyPlanAdapter.setNewInstance(studyPlanBean.getCourse_list());
                    } else {
                        studyPlanAdapter.setNewInstance(null);
                        studyPlanAdapter.setEmptyView(R.layout.empty_search_view);
                    }
                } else {
                    if (!ListUtils.isEmpty(studyPlanBean.getCourse_list())) {
                        studyPlanAdapter.addData(studyPlanBean.getCourse_list());
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                // Both finish calls run on every success, so the footer's spinner stops whichever
                // gesture started the load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only a failed first page shows the error layout; a failed later page keeps the
                // rows already shown and is asked for again by the next load-more.
                if (pageNum == 1) {
                    studyPlanAdapter.setEmptyView(R.layout.empty_system_error_view);
                } else {
                    // For example, if the request for page 3 fails, pageNum goes back to 2, and
                    // the next load-more increments it to 3 again.
                    pageNum--;
                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * pos 0 means start from the first outline item, and itemId is then ignored. Any other pos
     * plays from the item whose id is itemId, as located by buildPlayList. A loading dialog covers
     * the request and is dismissed in both callbacks.
     */
    private void openCourse(String courseId, int pos, int itemId) {
        if (courseRepository == null) {
            courseRepository = new CourseApi(getContext());
        }
        LoadingDialogManager.getInstance().show(getContext(), null, "正在跳转");
        courseRepository.getCourseDetail(courseId, new RequestCallback<CourseDetail>() {
            @Override
            public void onSuccess(CourseDetail courseDetail) {
                LoadingDialogManager.getInstance().dismiss();
                // A missing detail or an empty outline ends the request with a toast, so the code
                // below can index the list safely.
                if (courseDetail == null || courseDetail.getCourse_info() == null || ListUtils.isEmpty(courseDetail.getCourse_info().getCourse_list())) {
                    ToastUtil.showShortToast(getContext(), "加载失败了");
                    return;
                }
                CourseInfo courseInfo = courseDetail.getCourse_info();
                PlayListUtil.PlayListResult listResult = PlayListUtil.buildPlayList(courseInfo.getCourse_list(), courseInfo.getCourse_name(), courseInfo.getCourse_desc(), courseInfo.getSub_pic(), courseInfo.getJoin_num() + "", itemId);
                if (pos == 0) {
                    // Only the first item's status decides. If it is not 4, the details page opens
                    // even when later items could play.
                    boolean needCourseList = courseInfo.getCourse_list().get(0).getItem_status() != 4;
                    if (!needCourseList) {
                        if (listResult != null) {
                            Intent intent = new Intent(getContext(), PlayerVodActivity.class);
                            intent.putParcelableArrayListExtra("playList", listResult.getPlayList());
                            intent.putExtra("free_flag", false);
                            // The first-item path passes 0 as the start position directly instead
                            // of the position returned in listResult.
                            intent.putExtra("pos", 0);
                            ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
                        } else {
                            ToastUtil.showShortToast(getContext(), "加载失败了");
                        }
                    } else {
                        Intent intent = new Intent(getContext(), StudyCourseDetailsActivity.class);
                        intent.putExtra("courseId", courseInfo.getCourse_id() + "");
                        intent.putExtra("fromType", 1);
                        ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
                    }
                } else {
                    if (listResult != null) {
                        Intent intent = new Intent(getContext(), PlayerVodActivity.class);
                        intent.putParcelableArrayListExtra("playList", listResult.getPlayList());
                        intent.putExtra("free_flag", false);
                        intent.putExtra("pos", listResult.getPosition());
                        ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
                    } else {
                        ToastUtil.showShortToast(getContext(), "加载失败了");
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialogManager.getInstance().dismiss();
                ToastUtil.showShortToast(getContext(), "加载失败了");
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });

    }
}
