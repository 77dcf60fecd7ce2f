/*
 * Shows one category's activities as a vertical list that pages in more rows through load-more,
 * and opens an activity's detail page when tapped. The owner calls loadPage to fetch the current
 * page. The load-more listener adds one to pageIndex and calls loadPage again, and the loading
 * flag allows only one request at a time. Page 1 replaces the rows and later pages append to them,
 * while an empty later page stops further load-more.
 */
package com.meldenix.study.travel;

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

import com.meldenix.model.ActivityBean;
import com.meldenix.model.activityiclass.ClassClassifyBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.account.LoginActivity;
import com.meldenix.study.api.ClassApi;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.ArrayCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class ClassEnterView extends RelativeLayout {
    @BindView(R.id.travel_recyclerview)
    RecyclerView travelRecyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Context context;
    private ClassApi dataSource;
    private ClassClassifyBean classify;
    /**
     * Rows per request. It is sent as a string together with pageIndex.
     */
    private int pageSize = 10;
    /**
     * A 1-based page number, set to 1 at the end of initView. loadPage requests whatever value it
     * holds at that moment.
     */
    private int pageIndex;
    private TravelListAdapter adapter;

    /**
     * True while a request is in flight. loadPage returns early meanwhile, and both callbacks
     * reset it.
     */
    private boolean loading;

    /**
     * Inflates and binds in the constructor, so the view is ready before the owner's first
     * loadPage.
     */
    public ClassEnterView(Context context, ClassApi dataSource, ClassClassifyBean classify) {
        super(context);

        this.context = context;
        this.classify = classify;
        this.dataSource = dataSource;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this RelativeLayout itself, so root is this view and the bound fields are
        // its children.
        View root = inflater.inflate(R.layout.tab_class_enter, this);
        ButterKnife.bind(this, root);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        travelRecyclerview.setLayoutManager(layoutManager);

        // Starts with no rows. Data arrives only through loadPage.
        adapter = new TravelListAdapter(null);
        travelRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        // Pull-down refresh is off, so this list only grows through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page number is bumped before the request is made; a load-more while a
                // request is in flight is dropped, as loadPage drops it.
                if (!loading) {
                    pageIndex++;
                    loadPage();
                }
            }
        });
        pageIndex = 1;
    }

    /**
     * Records the click as the category code and activity id joined by an underscore, so code A
     * and id 7 give A_7. A non-empty stored user id opens WebViewActivity with the activity id,
     * the user id and the current time in milliseconds in the query. Otherwise the login screen
     * opens.
     */
    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        ActivityBean activityBean = (ActivityBean) baseAdapter.getData().get(position);
        AnalyticsTracker.getInstance().trackActivityClick(classify.getCode() + "_" + activityBean.getActivity_id());
        if (!TextUtils.isEmpty(UserInfoStore.getInstance().getUserId())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("loadUrl", ApiUrls.appBaseUrl + "/detail.html?id=" + activityBean.getActivity_id() + "&user_id=" + UserInfoStore.getInstance().getUserId() + "&wx_code=kxapp&v=" + System.currentTimeMillis());
            ActivityStack.getInstance().startActivityFromContext(context, intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            ActivityStack.getInstance().startActivityFromContext(context, intent);
        }
    }

    /**
     * Requests page pageIndex with pageSize rows for this view's category code.
     */
    public void loadPage() {
        if (loading) {
            return;
        }
        loading = true;

        dataSource.getActivityList(pageIndex + "", pageSize + "", classify.getCode(), new ArrayCallback<ActivityBean>() {
            @Override
            public void onSuccess(List<ActivityBean> data) {
                loading = false;
                // On page 1, rows are replaced rather than appended. An empty first page clears
                // the list and shows the search-empty layout.
                if (pageIndex == 1) {
                    if (!ListUtils.isEmpty(data)) {
                        adapter.setNewData(data);
                    } else {
                        adapter.setNewData(null);
                        adapter.setEmptyView(R.layout.empty_search_view);
                    }
                } else {
                    if (!ListUtils.isEmpty(data)) {
                        adapter.addData(data);
                    } else {
                        // An empty later page marks the list as exhausted, so load-more offers
                        // nothing more.
                        refreshLayout.setNoMoreData(true);
                    }
                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                loading = false;

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only a failed first page shows the error layout. A failed later page keeps the
                // rows already shown and is asked for again by the next load-more.
                if (pageIndex == 1) {
                    adapter.setEmptyView(R.layout.empty_system_error_view);
                } else {
                    // This undoes the increment from load-more. For example, a failed page 3 sets
                    // pageIndex back to 2, and the next load-more asks for 3 again.
                    pageIndex--;
                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }
}
