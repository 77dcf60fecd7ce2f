/*
 * Shows one activity's photos as a three-column grid with pull-to-refresh and load-more, and opens
 * a preview of the tapped photo. initView reads the activity id, sub id and title from the
 * launching intent and sets up the grid. initData wires refresh to page 1 and load-more to the
 * next page, then loads page 1. loadPhotos sends pageNo and pageSize, and its callback replaces
 * the grid on page 1, appends on later pages, or shows an empty or error layout.
 */
package com.meldenix.study.travel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.Response;
import com.meldenix.model.activityiclass.ClassPhotoDetailsBean;
import com.meldenix.study.R;
import com.meldenix.study.api.ClassApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.LoadingView;
import com.meldenix.util.ListUtils;
import com.meldenix.util.json.JsonUtil;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

public class ClassPhotoDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.class_photo_details_recyclerview)
    RecyclerView classPhotoDetailsRecyclerview;
    @BindView(R.id.view_load)
    LoadingView viewLoad;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ClassApi dataSource;
    private String activityId;
    private String subId;
    private ClassPhotoDetailsAdapter adapter;
    /**
     * 1-based. Refresh and the error retry reset it to 1, and load-more adds 1 before each
     * request.
     */
    private int pageNo;
    /**
     * Eighteen photos fill six full rows of the three-column grid.
     */
    private int pageSize = 18;
    private int total;


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(this);
        dataSource = new ClassApi(this);
        // getExtras returns null when the intent carries no extras, so whoever launches this
        // screen must pass a bundle.
        activityId = getIntent().getExtras().getString("activityId");
        subId = getIntent().getExtras().getString("subId");
        String activityName = getIntent().getExtras().getString("activityName");
        // A null or empty activity name falls back to a fixed title.
        if (TextUtils.isEmpty(activityName)) {
            tvActionbarTitle.setText("班级相册");
        } else {
            tvActionbarTitle.setText(activityName);
        }
        viewLoad.setVisibility(View.VISIBLE);
        adapter = new ClassPhotoDetailsAdapter(null);
        // The spacing decoration uses the same span count, 3, as the GridLayoutManager, with a 2dp
        // gap between cells.
        classPhotoDetailsRecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 2), false));
        classPhotoDetailsRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        classPhotoDetailsRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter helper, View view, int position) {
                Intent intent = new Intent(ClassPhotoDetailsActivity.this, ImagePreviewActivity.class);
                // The whole loaded list and the tapped index go to the preview, so it can page
                // through every loaded photo. The cast to Serializable works only when the
                // adapter's list class is Serializable.
                List<ClassPhotoDetailsBean> list = helper.getData();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) list);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                ActivityStack.getInstance().startActivityWithAnim(ClassPhotoDetailsActivity.this, intent);
            }
        });
    }

    @Override
    protected void initData() {
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadPhotos();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                loadPhotos();
            }
        });
        // The first load runs after both listeners are set, so later refresh and load-more
        // gestures are handled.
        pageNo = 1;
        loadPhotos();
    }

    private void loadPhotos() {
        dataSource.getActivityPhotos(activityId, subId, pageNo + "", pageSize + "", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                onPhotosLoaded((Response) data);
            }

            public void onPhotosLoaded(Response data) {
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // On page 1, a null reply, a null data field and an empty parsed list all lead to
                // the same empty layout. On later pages, only an empty parsed list turns off
                // load-more.
                if (data != null) {
                    total = data.getTotal();
                    if (data.getData() != null) {
                        // getData is not typed, so it is written out as JSON and parsed back into
                        // ClassPhotoDetailsBean objects.
                        String json = JsonUtil.toJson(data.getData());
                        try {
                            List<ClassPhotoDetailsBean> list = JsonUtil.parseList
                                    (ClassPhotoDetailsBean.class, json);
                            if (pageNo == 1) {
                                if (!ListUtils.isEmpty(list)) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.setNewData(null);
                                    adapter.setEmptyView(R.layout.empty_search_view);
                                    // Removes any retry listener left on the empty layout by an
                                    // earlier first-page failure, so tapping the empty layout does
                                    // nothing.
                                    adapter.getEmptyLayout().setOnClickListener(null);
                                }
                            } else {
                                if (!ListUtils.isEmpty(list)) {
                                    adapter.addData(list);
                                } else {
                                    refreshLayout.setNoMoreData(true);
                                }
                            }
                        } catch (Exception e) {
                            // A conversion failure only prints the stack trace. The grid keeps its
                            // current rows and no empty layout is set.
                            e.printStackTrace();
                        }
                    } else {
                        if (pageNo == 1) {
                            adapter.setNewData(null);
                            adapter.setEmptyView(R.layout.empty_search_view);
                            adapter.getEmptyLayout().setOnClickListener(null);
                        }
                    }
                } else {
                    if (pageNo == 1) {
                        adapter.setNewData(null);
                        adapter.setEmptyView(R.layout.empty_search_view);
                        adapter.getEmptyLayout().setOnClickListener(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The error layout appears only when the first page fails. Its retry starts again
                // from page 1. A failed later page is asked for again by the next load-more.
                if (pageNo == 1) {
                    adapter.setEmptyView(R.layout.empty_system_error_view);
                    adapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pageNo = 1;
                            loadPhotos();
                        }
                    });
                } else {
                    // This undoes the increment from load-more. For example, a failed page 4 sets
                    // pageNo back to 3, so the next load-more asks for 4 again.
                    pageNo--;
                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view registered with this listener, and it closes the screen
        // with an animation.
        switch (view.getId()) {
            case R.id.iv_actionbar_back:
                finishWithAnimation();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_class_photo_details;
    }
}
