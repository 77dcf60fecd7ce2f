/*
 * Shows a class entry screen: a horizontally scrolling ad banner above a row of category tabs,
 * where each tab is a ClassEnterView page of activities. setupViews creates the ClassApi and calls
 * loadBannersAndClassifies, which starts the ad request and the category request. Each of their
 * callbacks hides the loading view, ends the pull-to-refresh and sets the error view's visibility
 * on its own. A successful category reply is stored in classifies, and the tab indicator and the
 * pages are then built from that same list, so tab i and page i match. Pull-to-refresh and the
 * error view's retry both run the two requests again.
 */
package com.meldenix.study.travel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.activityiclass.ClassADInfoBean;
import com.meldenix.model.activityiclass.ClassClassifyBean;
import com.meldenix.study.R;
import com.meldenix.study.api.ClassApi;
import com.meldenix.study.application.AppContextHolder;
import com.meldenix.study.base.BaseFragment;
import com.meldenix.study.base.TabPagerAdapter;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.util.LoadingView;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 班级入口
 */

public class ClassEnterFragment extends BaseFragment {
    @BindView(R.id.ll_header_ad_viewpager)
    UltraViewPager llHeaderAdViewpager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.view_load)
    LoadingView viewLoad;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Found by id in rootView rather than bound by annotation. It is shown when either request
     * fails, and tapping it retries through lazyLoad.
     */
    private View errorView;

    /**
     * Created in setupViews and passed to every ClassEnterView page, so all pages share one
     * instance.
     */
    private ClassApi dataManager;
    /**
     * Pages in tab order, with index i built from classifies index i. The list is replaced each
     * time a non-empty category list arrives.
     */
    private List<View> pageViews;

    /**
     * The last non-empty category list. An empty or failed reply leaves the previous list, tabs
     * and pages in place.
     */
    private List<ClassClassifyBean> classifies;

    /**
     * Inflates without attaching to the container, then binds the annotated view fields. Those
     * fields stay null until this has run.
     */
    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_class_enter, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setupViews() {
        // Must be created before loadBannersAndClassifies below, which uses it at once.
        dataManager = new ClassApi(resolveContext());
        // The loading view stays visible until the first callback of either request hides it.
        viewLoad.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(resolveContext()));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        errorView = rootView.findViewById(R.id.view_error);
        errorView.setOnClickListener(this::onRetryClick);
        loadBannersAndClassifies();
    }

    /**
     * Reloads banners and categories directly, without the login check that lazyLoad makes first.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadBannersAndClassifies();
    }

    private void onRetryClick(View view) {
        lazyLoad();
    }

    /**
     * When no user is logged in, refreshLogin is called first. The load below runs in every case,
     * right after it.
     */
    private void lazyLoad() {
        if (!AppContextHolder.getInstance().isLoggedIn()) {
            refreshLogin();
        }
        loadBannersAndClassifies();
    }

    /**
     * 加载轮播图和分类
     */
    private void loadBannersAndClassifies() {
        // Both requests are started here, and neither waits for the other's callback.
        dataManager.getAdList(new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply is cast to a list of ad beans, so a reply of any other type throws
                // ClassCastException here.
                onAdLoaded((List<ClassADInfoBean>) data);
            }

            public void onAdLoaded(List<ClassADInfoBean> adInfos) {
                viewLoad.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();

                // A null or empty list returns before the adapter is touched, so any banner
                // already shown stays as it was.
                if (ListUtils.isEmpty(adInfos)) {
                    return;
                }

                Context context = resolveContext();
                llHeaderAdViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                llHeaderAdViewpager.setItemMargin(DensityUtils.dp2px(context, 10), 0,
                        DensityUtils.dp2px(context, 10), 0);
                ViewGroup.LayoutParams lp = llHeaderAdViewpager.getLayoutParams();
                // Height keeps a 358:167 ratio to the width left after 10dp margins on both sides.
                // For example, a 1080px screen at 3px per dp gives (1080 - 60) * 167 / 358 = 475
                // after integer division. Multiplying before dividing avoids losing the fraction
                // early.
                lp.height = (ApiUrls.screenWidth - DensityUtils.dp2px(context, 10) * 2) * 167 / 358;
                llHeaderAdViewpager.setLayoutParams(lp);
                BannerPagerAdapter adapter = new BannerPagerAdapter(adInfos);
                llHeaderAdViewpager.setAdapter(adapter);
                // A single ad gets no dots, no looping and no auto-scroll. Two or more ads get all
                // three, advancing every 3000 ms.
                if (adInfos.size() > 1) {
                    llHeaderAdViewpager.initIndicator();
                    // Dots are white, and the current one takes the accent color. The 3dp radius
                    // is converted to pixels using this context's display metrics.
                    llHeaderAdViewpager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                            .setFocusColor(ContextCompat.getColor(resolveContext(), R.color.color_FF0087EB))
                            .setNormalColor(Color.WHITE)
                            .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
                    llHeaderAdViewpager.getIndicator().setGravity(Gravity.CENTER | Gravity.BOTTOM);
                    llHeaderAdViewpager.getIndicator().setMargin(0, 0, 0, DensityUtils.dp2px(context, 8));
                    llHeaderAdViewpager.getIndicator().setIndicatorPadding(DensityUtils.dp2px(context, 8));
                    llHeaderAdViewpager.getIndicator().build();
                    llHeaderAdViewpager.setInfiniteLoop(true);
                    llHeaderAdViewpager.setAutoScroll(3000);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                refreshLayout.finishRefresh();
                viewLoad.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
        // The category callback repeats the ad callback's handling of the loading view, the error
        // view and the refresh state.
        dataManager.getClassifyList(new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                onClassifyLoaded((List<ClassClassifyBean>) data);
            }

            public void onClassifyLoaded(List<ClassClassifyBean> data) {
                refreshLayout.finishRefresh();
                viewLoad.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);

                // An empty list returns before classifies is replaced, so the tabs and pages from
                // an earlier load stay.
                if (ListUtils.isEmpty(data)) {
                    return;
                }
                classifies = data;
                // The indicator is built and bound to viewPager first, and setupPages then gives
                // viewPager its adapter. Both read the classifies list that was just stored.
                setupMagicIndicator();
                setupPages();

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                refreshLayout.finishRefresh();
                viewLoad.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * Creates one title per category, using getCode_name. Tapping a title moves viewPager to the
     * same index, and ViewPagerHelper.bind keeps the indicator in step when the user swipes.
     */
    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(resolveContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list counts as zero tabs instead of throwing.
                return classifies == null ? 0 : classifies.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(classifies.get(index).getCode_name());
                // Unselected titles are dark grey. The selected title turns white over the
                // pager_sel fill that WrapPagerIndicator draws behind it.
                titleView.setNormalColor(Color.parseColor("#313131"));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.md_white));
                titleView.setTextSize(14);
                titleView.setOnClickListener(view -> selectPage(index, view));

                return titleView;
            }

            private void selectPage(int position, View v) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(ContextCompat.getColor(context, R.color.pager_sel));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Builds one ClassEnterView per category, each with the shared ClassApi and its own category.
     * Only page 0 loads here, because it is shown first and the listener is added after the
     * adapter, so no selection event arrives for it.
     */
    private void setupPages() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < classifies.size(); i++) {
            ClassEnterView page = new ClassEnterView(resolveContext(), dataManager, classifies.get(i));
            pageViews.add(page);
            if (i == 0) {
                page.loadPage();
            }
        }
        TabPagerAdapter adapter = new TabPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page starts its load. A second call while that page is already
                // loading is ignored by loadPage.
                if (position < pageViews.size()) {
                    // Every entry added above is a ClassEnterView, so this cast holds.
                    ClassEnterView page = (ClassEnterView) pageViews.get(position);
                    page.loadPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
