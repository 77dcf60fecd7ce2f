/*
 * Shows the paged class album list and reacts to taps in it. setupViews wires the RecyclerView,
 * ClassPhotoAdapter and pull-to-refresh layout, sets page to 1 and makes the first request through
 * lazyLoad. Refresh resets page to 1 and load-more advances it. Both end in lazyLoad, the only
 * caller of ClassApi.getPhotoList here, and the shared loading flag keeps requests from
 * overlapping. Page 1 results replace the list and later pages append to it. A tap opens either
 * the video player or the album detail screen.
 */
package com.meldenix.study.travel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.activityiclass.ClassPhotoBean;
import com.meldenix.study.R;
import com.meldenix.study.api.ClassApi;
import com.meldenix.study.application.AppContextHolder;
import com.meldenix.study.base.BaseFragment;
import com.meldenix.study.play.PlayerVodSingleActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.LoadingView;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;

import java.util.List;

public class ClassPhotoFragment extends BaseFragment {
    /**
     * Resolved once in setupViews and reused for the API, layout manager and player intent.
     */
    private Context context;
    @BindView(R.id.travel_recyclerview)
    RecyclerView travelRecyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_load)
    LoadingView viewLoad;
    private ClassPhotoAdapter photoAdapter;
    /**
     * One-based number of the most recently requested page. It is sent to the API as a string
     * together with pageSize.
     */
    private int page;
    private int pageSize = 10;
    /**
     * True from the moment a request is sent until its success or failure callback runs.
     */
    private boolean loading;

    private LinearLayoutManager layoutManager;
    private ClassApi photoRepository;

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_class_photo,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    protected void setupViews() {
        context = resolveContext();
        photoRepository = new ClassApi(context);
        viewLoad.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        travelRecyclerview.setLayoutManager(layoutManager);
        // The adapter starts with no data; the first successful response fills it through
        // setNewInstance.
        photoAdapter = new ClassPhotoAdapter(null);
        travelRecyclerview.setAdapter(photoAdapter);
        // Only the child ids that ClassPhotoAdapter registers with setOnItemChildClick reach this
        // listener.
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter,view,position);
        });
        refreshLayout.setRefreshHeader(new BezierRadarHeader(context));//贝塞尔--样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(refresh -> onRefresh(refresh));
        refreshLayout.setOnLoadMoreListener(refresh -> onLoadMore(refresh));
        page = 1;
        lazyLoad();
    }

    private void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data list, so after a refresh it refers to
        // the new items.
        ClassPhotoBean data = (ClassPhotoBean) adapter.getData().get(position);
        switch (view.getId()){
            case R.id.im_start://点击播放视频
                AnalyticsTracker.getInstance().trackClassPhotoPlay(data);
                Intent intent = new Intent(context, PlayerVodSingleActivity.class);
                intent.putExtra("videoUrl",data.getVideo());
                intent.putExtra("videoTitle",data.getActivity_name());
                // The player receives only the video URL and the title.
                ActivityStack.getInstance().startActivityWithoutAnim(context,intent);
                break;
            case R.id.rl_photo_img:
            case R.id.im_cover_pic://点击相册详情
                AnalyticsTracker.getInstance().trackClassPhoto(data);
                Intent detailsIntent = new Intent(resolveContext(),ClassPhotoDetailsActivity.class);
                // Each value is joined with "" so every extra is a string; a null value arrives as
                // the text "null".
                detailsIntent.putExtra("activityId",data.getActivity_id()+"");
                detailsIntent.putExtra("subId",data.getSub_id()+"");
                detailsIntent.putExtra("activityName",data.getActivity_name()+"");
                ActivityStack.getInstance().startActivityFromContext(resolveContext(), detailsIntent);
                break;
        }
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        // Resetting the page before the request makes the success handler take the page-1 path and
        // replace the list instead of appending.
        page = 1;
        refreshPhotos();
    }

    private void onLoadMore(RefreshLayout refreshlayout) {
        // page is advanced before the request, so lazyLoad asks for the next page; not while a
        // request is in flight, which lazyLoad drops.
        if (!loading) {
            page++;
            lazyLoad();
        }
    }

    /**
     * 刷新处理：加载相关页面的数据
     */
    private void refreshPhotos() {
        // A signed-out user triggers refreshLogin first, but the list request is made in either
        // case.
        if (!AppContextHolder.getInstance().isLoggedIn()) {
            refreshLogin();
        }
        // While another request is pending, lazyLoad returns at once and this call sends nothing.
        lazyLoad();
    }

    public void lazyLoad() {
        if (loading){
            return;
        }
        // Set before the call so any trigger that arrives while this request is pending is dropped
        // at the check above.
        loading = true;
        photoRepository.getPhotoList(page+"", pageSize +"", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The cast relies on ClassApi delivering a List of ClassPhotoBean for this call.
                handleSuccess((List<ClassPhotoBean>) o);
            }

            public void handleSuccess(List<ClassPhotoBean> beans) {
                loading = false;
                // Both finish calls run whichever gesture started the request, so the header or
                // footer spinner always stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                viewLoad.setVisibility(View.GONE);
                // On page 1 an empty result brings in empty_search_view. On a later page an empty
                // result leaves the list as it is and only calls refreshLayout.setNoMoreData(true).
                if (page == 1){
                    if (!ListUtils.isEmpty(beans)){
                        photoAdapter.setNewInstance(beans);
                    }else {
                        photoAdapter.setNewInstance(null);
                        photoAdapter.setEmptyView(R.layout.empty_search_view);
                    }
                }else {
                    if (!ListUtils.isEmpty(beans)){
                        photoAdapter.addData(beans);
                    }else {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                viewLoad.setVisibility(View.GONE);
                // The error view is used only for page 1; items already shown on later pages stay,
                // and the next load-more asks for the failed page again.
                if (page == 1){
                    photoAdapter.setEmptyView(R.layout.empty_system_error_view);
                }else {
                    // For example, if page 3 fails the field goes back to 2, and the next
                    // load-more raises it to 3 again.
                    page--;
                }
            }
        });

    }

}
