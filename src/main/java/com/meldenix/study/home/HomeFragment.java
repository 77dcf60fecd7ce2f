/*
 * Builds the home tab: a toolbar avatar and search box, plus a pull-to-refresh list backed by
 * HomeAdapter and filled from a HomeApi request. A response is flattened by buildBlockList into
 * list rows, and block types 8 and 9 expand into synthetic rows with negative types. After the
 * first response, successful or not, a MeApi version check runs. When it does not launch an update
 * download, a recommendation dialog from the stored response may appear. Row taps, toolbar taps
 * and the dialog all build intents through buildActionIntent and launch them through
 * ActivityStack, and EventBus events reload the avatar or the whole list.
 */
package com.meldenix.study.home;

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

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.home.HomeBean;
import com.meldenix.model.home.HomeItemBean;
import com.meldenix.model.home.HomeItemInfo;
import com.meldenix.model.me.VersionBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.account.LoginActivity;
import com.meldenix.study.api.HomeApi;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.application.AppContextHolder;
import com.meldenix.study.base.BaseFragment;
import com.meldenix.study.bus.EventSubscriber;
import com.meldenix.study.event.IntPayload;
import com.meldenix.study.event.ProfileUpdatedEvent;
import com.meldenix.study.course.CourseDetailsActivity;
import com.meldenix.study.course.CourseListActivity;
import com.meldenix.study.dialog.HomeDialog;
import com.meldenix.study.play.live.PlayerLiveActivity;
import com.meldenix.study.prefs.AppInfoStore;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.search.SearchActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.CustomImageView;
import com.meldenix.ui.webp.OkHttpGlideModule;
import com.meldenix.util.AppInfoUtils;
import com.meldenix.util.DateUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.Logger;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        EventSubscriber {
    @BindView(R.id.iv_actionbar_logo)
    CustomImageView ivActionbarLogo;
    @BindView(R.id.ll_actionbar_search)
    RelativeLayout llActionbarSearch;

    @BindView(R.id.home_recyclerview)
    RecyclerView homeRecycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Page argument for the home request, where 0 is sent as an empty string. setupViews and
     * updateAvatar both assign it 0.
     */
    private int page;
    private HomeApi homeRepository;
    private MeApi versionRepository;
    private HomeAdapter homeAdapter;
    /**
     * Last non-null home response; showOpenRecommend and onRecommendClick read its open_recommend
     * entry, and an IntPayload event clears it.
     */
    private HomeBean homeBean;
    /**
     * Becomes true after the first home response in either callback, so the version check runs
     * once per fragment instance.
     */
    private boolean initialized;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private HomeDialog recommendDialog;

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setupViews() {
        ivActionbarLogo.setOnClickListener(this);
        llActionbarSearch.setOnClickListener(this);

        viewLoad = rootView.findViewById(R.id.view_load);
        // The loading overlay stays visible until a home response arrives in either callback.
        viewLoad.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(resolveContext(), LinearLayoutManager.VERTICAL, false);
        homeRecycleView.setLayoutManager(layoutManager);
        // Starts with no data; rows arrive through setNewInstance once a response with page items
        // comes back.
        homeAdapter = new HomeAdapter(null);
        homeAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        homeRecycleView.setAdapter(homeAdapter);

        homeRepository = new HomeApi(resolveContext());
        versionRepository = new MeApi(resolveContext());

        refreshLayout.setRefreshHeader(new BezierRadarHeader(resolveContext()));
        // Pull-to-refresh and autoRefresh both end in lazyLoad, and every response path calls
        // finishRefresh to stop the header.
        refreshLayout.setOnRefreshListener(refresh -> onRefresh(refresh));

        updateAvatar();
        // Views, adapter and both repositories must exist before lazyLoad, because its callbacks
        // use all of them, including versionRepository for the version check.
        page = 0;
        lazyLoad();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each row is a HomeItemBean. The tapped child view decides which entry of that row's
        // items list is opened.
        HomeItemBean item = (HomeItemBean) adapter.getData().get(position);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.action_title:
            case R.id.rl_head:
                // Title and header taps open the course list for the row's course_class; with a
                // course_class of 0 nothing starts.
                if (item.getCourse_class() != 0) {
                    intent = buildActionIntent(3, item.getCourse_class() + "");
                    AnalyticsTracker.getInstance().trackHomeMore(item);
                }
                break;
            // The big live card and the first thumbnail open item 0; the other thumbnail ids open
            // items 1 to 5 in order.
            case R.id.rl_big_live:
                // 大直播
                intent = buildItemIntent(item, 0);
                break;
            case R.id.item_three_image_two:
                intent = buildItemIntent(item, 1);
                break;
            case R.id.item_three_image_three:
                intent = buildItemIntent(item, 2);
                break;
            case R.id.item_three_image_four:
                intent = buildItemIntent(item, 3);
                break;
            case R.id.item_three_image_five:
                intent = buildItemIntent(item, 4);
                break;
            case R.id.item_three_image_six:
                intent = buildItemIntent(item, 5);
                break;
            case R.id.item_three_image:
                intent = buildItemIntent(item, 0);
                break;
            case R.id.rl_live:
                CourseInfo soonLiveBean = item.getSoon_live();
                // Only a soon_live entry with item_status 2 opens the live player. Anything else
                // shows a short toast saying the live has not started, then returns before any
                // launch.
                if (soonLiveBean != null && soonLiveBean.getItem_status() == 2) {
                    intent = new Intent(resolveContext(), PlayerLiveActivity.class);
                    intent.putExtra("courseId", soonLiveBean.getCourse_id());
                    intent.putExtra("itemId", soonLiveBean.getItem_id());
                    intent.putExtra("title", soonLiveBean.getItem_name());
                    // The analytics id joins the desktop, block and item ids with underscores,
                    // e.g. 3, 12 and 88 give "3_12_88".
                    String id = item.getDesktop_id()
                            + "_" + item.getBlock_id()
                            + "_" + soonLiveBean.getItem_id();

                    AnalyticsTracker.getInstance().trackHomeCourse(id);

                } else {
                    ToastUtil.showShortToast(getActivity(), "直播尚未开始");
                    return;
                }
                break;
            // Single and left VOD cards open item 0 and the right card opens item 1; course list
            // rows hold their one entry at index 0.
            case R.id.rl_vod_single:
            case R.id.rl_vod_double_left:
                intent = buildItemIntent(item, 0);
                break;
            case R.id.rl_vod_double_right:
                intent = buildItemIntent(item, 1);
                break;
            case R.id.cl_item_course_list_container:
                intent = buildItemIntent(item, 0);
                break;
            default:
                break;
        }
        if (intent != null) {
            ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
        }
    }

    private void onRefresh(RefreshLayout refresh) {
        refreshLayoutLoad();
    }

    private void refreshLayoutLoad() {
        // When the user is not logged in, refreshLogin runs first; the home request is sent either
        // way.
        if (!AppContextHolder.getInstance().isLoggedIn()) {
            refreshLogin();
        }
        lazyLoad();
    }

    private void lazyLoad() {
        // Sends "" for page 0 and the decimal page number otherwise. The callback fills the list
        // and starts the one-time version check.
        homeRepository.getHomeBean(page == 0 ? "" : page + "", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleHomeData((HomeBean) data);
            }

            public void handleHomeData(HomeBean bean) {
                // The overlay and refresh header are stopped before any branch, so both end even
                // for a null or empty response.
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                if (bean != null) {
                    homeBean = bean;
                    if (!ListUtils.isEmpty(homeBean.getPage_item())) {
                        if (homeAdapter != null) {
                            // Timers kept by the adapter are cancelled before its rows are
                            // replaced; onDestroy does the same.
                            homeAdapter.cancelAllTimers();
                        }
                        homeAdapter.setNewInstance(buildBlockList(homeBean.getPage_item()));
                    } else {
                        // An empty page_item list shows the empty search layout with its click
                        // handler removed. A null bean shows the same layout without clearing the
                        // handler.
                        homeAdapter.setEmptyView(R.layout.empty_search_view);
                        homeAdapter.getEmptyLayout().setOnClickListener(null);
                    }
                } else {
                    homeAdapter.setEmptyView(R.layout.empty_search_view);
                }
                if (!initialized) {
                    checkVersion();
                    initialized = true;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                // A failure shows the system error layout and still triggers the version check on
                // the first load.
                homeAdapter.setEmptyView(R.layout.empty_system_error_view);
                if (!initialized) {
                    checkVersion();
                    initialized = true;
                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    private void checkVersion() {
        versionRepository.getVersion(new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleVersion((VersionBean) data);
            }

            public void handleVersion(VersionBean versionBean) {
                if (versionBean != null) {
                    // The installed versionCode is compared with version_code parsed from the
                    // server string. Installed 41 against "42" opens the download dialog, while 42
                    // against "42" goes to the recommendation instead.
                    int versionCode = AppInfoUtils.getVersionCode(resolveContext());
                    try {
                        if (versionCode < Integer.parseInt(versionBean.getVersion_code())) {
                            final DownloadBuilder builder = AllenVersionChecker
                                    .getInstance()
                                    .downloadOnly(UIData.create()
                                            .setTitle("有新版本了")
                                            .setContent("是否下载")
                                            .setDownloadUrl(versionBean.getDownload_url()));
                            // The APK is saved under the app directory of
                            // OkHttpGlideModule.cacheRoot, and setForceRedownload(true) fetches it
                            // again instead of reusing an earlier download.
                            builder.setDownloadAPKPath(OkHttpGlideModule.cacheRoot + "/app/");
                            // With is_force set to 1, the force-update listener calls onNoUpdate,
                            // which runs ActivityStack.finishAll.
                            if (versionBean.getIs_force() == 1) {
                                builder.setForceUpdateListener(() -> proceedAfterCheck());
                            }
                            builder.setForceRedownload(true);
                            builder.executeMission(resolveContext());
                        } else {
                            showOpenRecommend();
                        }
                    } catch (Exception ex) {
                        Logger.error(ex.getMessage());
                        showOpenRecommend();
                    }
                } else {
                    showOpenRecommend();
                }
            }

            private void proceedAfterCheck() {
                HomeFragment.this.onNoUpdate();
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed version check also falls back to the recommendation, so the dialog can
                // appear without a version answer.
                showOpenRecommend();
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    private void showOpenRecommend() {
        // Nothing shows unless a home response with an open_recommend entry has been stored.
        if (null != homeBean && null != homeBean.getOpen_recommend()) {
            String showTime = AppInfoStore.getInstance().getShowTime();
            String today = DateUtils.getToday();
            // With no stored show date the dialog appears at once. Otherwise it appears only when
            // DateUtils.daysBetween(today, showTime) is positive, and each showing stores today as
            // the new date.
            if (!TextUtils.isEmpty(showTime)) {
                long diff = DateUtils.daysBetween(today, showTime);
                if (diff > 0) {
                    showRecommendDialog(resolveContext(), homeBean.getOpen_recommend().getImage_url());
                    AppInfoStore.getInstance().setShowTime(today);
                }
            } else {
                showRecommendDialog(resolveContext(), homeBean.getOpen_recommend().getImage_url());
                AppInfoStore.getInstance().setShowTime(today);
            }
        }
    }

    private void onNoUpdate() {
        ActivityStack.getInstance().finishAll();
    }


    private Intent buildItemIntent(HomeItemBean item, int index) {
        Intent intent = null;
        // Returns null when items is empty or the index is past its end, e.g. index 3 on a row
        // with 2 items, so the caller launches nothing. Analytics fires only when an item is
        // found.
        if (!ListUtils.isEmpty(item.getItems()) && index < item.getItems().size()) {
            HomeItemInfo homeItemInfo = item.getItems().get(index);
            int actionType = homeItemInfo.getAction_type();
            String actionValue = homeItemInfo.getAction_value();
            AnalyticsTracker.getInstance().trackHomeCourseItem(homeItemInfo);
            intent = buildActionIntent(actionType, actionValue);
        }
        return intent;
    }

    private Intent buildActionIntent(int actionType, String actionValue) {
        Intent intent = null;
        // Type 1 gives course details with courseId, 2 gives a web page with user_id and plat_from
        // appended after "&", and 3 gives a course list with classifyId. Unknown types return
        // null.
        switch (actionType) {
            case 1:
                intent = new Intent(resolveContext(), CourseDetailsActivity.class);
                intent.putExtra("courseId", actionValue);
                break;
            case 2:
                intent = new Intent(resolveContext(), WebViewActivity.class);
                String userId = TextUtils.isEmpty(UserInfoStore.getInstance().getUserId()) ? "0" : UserInfoStore
                        .getInstance().getUserId();
                intent.putExtra("loadUrl", actionValue + "&user_id=" + userId + "&plat_from=app");
                break;
            case 3:
                intent = new Intent(resolveContext(), CourseListActivity.class);
                intent.putExtra("classifyId", actionValue);
                break;
            default:
                break;
        }
        return intent;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_actionbar_search: // 搜索
                intent = new Intent(resolveContext(), SearchActivity.class);
                break;
            case R.id.iv_actionbar_logo: // 未登录时跳转登录
                // The logo opens login only for a logged-out user; a tap while logged in does
                // nothing.
                if (!isLoggedIn()) {
                    intent = new Intent(resolveContext(), LoginActivity.class);
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
        }
    }

    private void updateAvatar() {
        // A non-empty stored user id loads the stored head image with radius 18. Otherwise the
        // default avatar is set and page is reset to 0.
        if (!TextUtils.isEmpty(UserInfoStore.getInstance().getUserId())) {
            String url = UserInfoStore.getInstance().getHeadImage();
            ivActionbarLogo.loadRoundedUrl(url, 18f, R.drawable.child_default_avatar);
        } else {
            ivActionbarLogo.setImageResource(R.drawable.child_default_avatar);
            page = 0;
        }
    }

    private void showRecommendDialog(Context mContext, String recommendImgUrl) {
        // A null context skips the dialog. Each call builds a new HomeDialog and stores it in
        // recommendDialog so onDestroy can reach it.
        if (mContext != null) {
            recommendDialog = new HomeDialog(mContext)
                    .loadImage(recommendImgUrl)
                    .setClickListener(view -> onRecommendClick(recommendImgUrl, view));
            if (recommendDialog != null && !recommendDialog.isShowing()) {
                recommendDialog.show();
            }
        }
    }

    private void onRecommendClick(String recommendImgUrl, View view) {
        // The image URL serves as the tracking id. The target comes from the open_recommend action
        // type and value of the current homeBean.
        AnalyticsTracker.getInstance().trackHomeAd(recommendImgUrl);
        Intent intent = buildActionIntent(
                homeBean.getOpen_recommend().getAction_type(),
                homeBean.getOpen_recommend().getAction_value());
        ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(IntPayload payload) {
        // Events can arrive while the fragment is not attached; the guard skips all view work
        // then.
        if (!isAdded()) {
            return;
        }
        viewLoad.setVisibility(View.VISIBLE);
        updateAvatar();
        // Clearing homeBean and the adapter data before autoRefresh blanks the list, while the
        // refresh listener reloads it through onRefresh and lazyLoad.
        homeBean = null;
        homeAdapter.getData().clear();
        homeAdapter.notifyDataSetChanged();
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(ProfileUpdatedEvent payload) {
        if (!isAdded()) {
            return;
        }
        viewLoad.setVisibility(View.VISIBLE);
        // A profile change reloads only the avatar and leaves the list rows as they are.
        updateAvatar();
    }

    private List<HomeItemBean> buildBlockList(List<HomeItemBean> incoming) {
        // Rows keep the server order. Types 2 to 6 pass through, type 1 only with a non-empty
        // items list, and any other type, such as 7, is dropped because the switch has no default.
        List<HomeItemBean> items = new ArrayList<>();
        for (int i = 0; i < incoming.size(); i++) {
            HomeItemBean item = incoming.get(i);
            switch (item.getBlock_type()) {
                case 1:
                    if (!ListUtils.isEmpty(item.getItems())) {
                        items.add(item);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    items.add(item);
                    break;
                // 榜单
                case 8:
                    if (!ListUtils.isEmpty(item.getItems())) {
                        // Type 8 becomes a title row with block_type -1 that copies the block's
                        // title fields. Each item then gets its own -4 row with has_ranking and a
                        // 1-based rank, e.g. three items give ranks 1, 2 and 3.
                        HomeItemBean titleBean = new HomeItemBean();
                        titleBean.setBlock_type(-1);
                        titleBean.setDisplay_title(item.isDisplay_title());
                        titleBean.setCourse_class(item.getCourse_class());
                        titleBean.setBlock_title(item.getBlock_title());
                        items.add(titleBean);
                        for (int j = 0; j < item.getItems().size(); j++) {
                            HomeItemBean rankBean = new HomeItemBean();
                            rankBean.setBlock_type(-4);
                            List rankItems = new ArrayList<>();
                            rankItems.add(item.getItems().get(j));
                            rankBean.setItems(rankItems);
                            rankBean.setHas_ranking(item.getHas_ranking());
                            rankBean.setNumTop(j + 1);
                            items.add(rankBean);
                        }
                    }
                    break;
                // 标题后按两个一行分组
                case 9:
                    if (!ListUtils.isEmpty(item.getItems())) {
                        HomeItemBean titleBean = new HomeItemBean();
                        titleBean.setBlock_type(-1);
                        titleBean.setDisplay_title(item.isDisplay_title());
                        titleBean.setCourse_class(item.getCourse_class());
                        titleBean.setBlock_title(item.getBlock_title());
                        items.add(titleBean);
                        // Type 9 gets the same title row followed by its items grouped into rows.
                        // The non-empty check above means groupIntoRows never returns null here.
                        items.addAll(groupIntoRows(item.getItems()));
                    }
                    break;
            }
        }
        return items;
    }

    public  <T> List<HomeItemBean> groupIntoRows(List<T> incoming) {
        // Null or empty input returns null rather than an empty list, so callers must check before
        // addAll.
        if (ListUtils.isEmpty(incoming)) {
            return null;
        }

        List<HomeItemBean> items = new ArrayList<>();
        int size = incoming.size();
        // Even sizes give consecutive pairs: 4 items give (0,1) and (2,3). Odd sizes put item 0
        // alone in a -2 row and pair the rest: 5 items give 0, (1,2), (3,4), and 1 item gives only
        // the single row.
        if (size % 2 == 0) {
            for (int i = 0; i < size / 2; i++) {
                T left = incoming.get(i * 2);
                T right = incoming.get(i * 2 + 1);
                items.add(createPairBean(left, right));
            }
        } else {
            if (size == 1) {
                T left = incoming.get(0);
                items.add(createSingleBean(left));
            } else {
                T header = incoming.get(0);
                items.add(createSingleBean(header));
                for (int i = 0; i < (size - 1) / 2; i++) {
                    T left = incoming.get(i * 2 + 1);
                    T right = incoming.get(i * 2 + 2);
                    items.add(createPairBean(left, right));
                }
            }
        }

        return items;
    }

    public  <T> HomeItemBean createPairBean(T left, T right) {
        HomeItemBean bean = new HomeItemBean();
        // Block type -3 marks a two-item row; the raw List lets items of any type T be stored.
        bean.setBlock_type(-3);
        List ones = new ArrayList<>();
        ones.add(left);
        ones.add(right);
        bean.setItems(ones);
        return bean;
    }

    public  <T> HomeItemBean createSingleBean(T item) {
        HomeItemBean bean = new HomeItemBean();
        // Block type -2 marks a one-item row, used for a lone first item.
        bean.setBlock_type(-2);
        List ones = new ArrayList<>();
        ones.add(item);
        bean.setItems(ones);
        return bean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog and the adapter timers both belong to this fragment, so both are stopped when
        // it is destroyed.
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
        }
        if (null != homeAdapter) {
            homeAdapter.cancelAllTimers();
        }
    }
}
