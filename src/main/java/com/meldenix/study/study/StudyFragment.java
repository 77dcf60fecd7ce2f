/*
 * Builds the study tab and fills it from one study plan request. setupViews wires the clicks,
 * creates the API object and the refresh header, and sets four tab titles. Then lazyLoad picks the
 * login prompt or the logged-in layout, and initPagers builds the tab strip and one StudyEnterView
 * per title. The response shows either the recommended course grid or the coordinator section with
 * ads, a live item and tab content. recommendCourses keeps the grid's list so a tile click opens
 * the course at the same index. Several event types call reload, which clears that list and runs
 * lazyLoad again.
 */
package com.meldenix.study.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.study.StudyAdBean;
import com.meldenix.model.study.StudyPlanBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.account.LoginActivity;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.application.AppContextHolder;
import com.meldenix.study.base.BaseFragment;
import com.meldenix.study.base.TabPagerAdapter;
import com.meldenix.study.bus.EventSubscriber;
import com.meldenix.study.event.IntPayload;
import com.meldenix.study.event.PayloadAlpha;
import com.meldenix.study.event.PayloadDelta;
import com.meldenix.study.event.ProfileUpdatedEvent;
import com.meldenix.study.event.PayloadGamma;
import com.meldenix.study.event.PayloadZeta;
import com.meldenix.study.home.FixedSpeedScroller;
import com.meldenix.study.play.live.PlayerLiveActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.study.widget.RoundedBadgeSpan;
import com.meldenix.ui.CustomImageView;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.Logger;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener, EventSubscriber {
    ///引导未登录
    @BindView(R.id.ll_study_no_login)
    RelativeLayout llStudyNoLogin;
    /**
     * Clicks reach onClick, which opens LoginActivity only while the user is not logged in.
     */
    @BindView(R.id.tv_study_guide_login)
    TextView tvStudyGuideLogin;
    ///引导登录
    @BindView(R.id.rl_study_login)
    RelativeLayout rlStudyLogin;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //推荐课程
    @BindView(R.id.rl_study_default)
    LinearLayout rlStudyDefault;
    @BindView(R.id.recommend_ad_viewpager)
    UltraViewPager recommendAdViewpager;
    @BindView(R.id.recommend_ad_viewpager_line)
    View recommendAdViewpagerLine;
    @BindView(R.id.item_three_image)
    CustomImageView itemThreeImage;
    @BindView(R.id.item_three_image_two)
    CustomImageView itemThreeImageTwo;
    @BindView(R.id.item_three_image_three)
    CustomImageView itemThreeImageThree;
    /**
     * Tiles four to six are not bound by ButterKnife; setupViews looks them up and leaves them
     * null when the layout lacks them. Every use checks only itemThreeImageFour, so five and six
     * must exist whenever four does.
     */
    private CustomImageView itemThreeImageFour;
    private CustomImageView itemThreeImageFive;
    private CustomImageView itemThreeImageSix;

    ///直播
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.ad_viewpager)
    UltraViewPager adViewpager;
    @BindView(R.id.ad_viewpager_line)
    View adViewpagerLine;
    @BindView(R.id.ll_live)
    LinearLayout llLive;
    @BindView(R.id.tv_live_more)
    TextView tvLiveMore;
    @BindView(R.id.iv_live_more)
    ImageView ivLiveMore;
    @BindView(R.id.tv_live_name)
    TextView tvLiveName;
    @BindView(R.id.rl_live_title)
    RelativeLayout rlLiveTitle;
    @BindView(R.id.ll_live_content)
    LinearLayout llLiveContent;

    ///我的学习
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /// 数据
    private MeApi studyPlanApi;
    /**
     * Holds one StudyEnterView per tab title, in tab order, so a ViewPager position indexes it
     * directly. It is typed as View for TabPagerAdapter, and readers cast back.
     */
    private List<View> studyEnterViews;
    private List<String> tabTitles;
    /**
     * Index of the selected tab. setupViews resets it to 0, onPageSelected updates it and
     * loadCurrentEnterView reads it.
     */
    private int currentPosition;
    /**
     * The grid's course list from the last response. openCourseDetail reads tile n from index n.
     * reload sets it to null, so tile clicks do nothing until a response with a recommend list
     * arrives.
     */
    private List<CourseInfo> recommendCourses;

    @Override
    protected View createView(LayoutInflater inflater) {
        // rootView is a base-class field; later code uses it to look up views that are not bound.
        rootView = inflater.inflate(R.layout.fragment_study, null);
        // Fills the @BindView fields through StudyFragment_ViewBinding; they stay null until this
        // runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setupViews() {
        tvStudyGuideLogin.setOnClickListener(this);
        itemThreeImage.setOnClickListener(this);
        itemThreeImageTwo.setOnClickListener(this);
        itemThreeImageThree.setOnClickListener(this);
        // A plain lookup returns null when the id is absent, whereas a required ButterKnife
        // binding would throw, so a layout without these tiles still works.
        itemThreeImageFour = rootView.findViewById(R.id.item_three_image_four);
        if (itemThreeImageFour != null) {
            itemThreeImageFive = rootView.findViewById(R.id.item_three_image_five);
            itemThreeImageSix = rootView.findViewById(R.id.item_three_image_six);
            itemThreeImageFour.setOnClickListener(this);
            itemThreeImageFive.setOnClickListener(this);
            itemThreeImageSix.setOnClickListener(this);
        }

        // viewLoad is a base-class field; it stays visible until the plan request succeeds or
        // fails.
        viewLoad = rootView.findViewById(R.id.view_load);

        viewLoad.setVisibility(View.VISIBLE);
        // Must exist before lazyLoad starts the request and before setupViewPager hands it to each
        // tab view.
        studyPlanApi = new MeApi(resolveContext());
        refreshLayout.setRefreshHeader(new BezierRadarHeader(resolveContext()));
        // A pull-to-refresh reruns the whole plan request through refreshStudyPlan.
        refreshLayout.setOnRefreshListener(layout -> {
            onRefresh(layout);
        });

        // The order of these titles sets the tab count and the type string each StudyEnterView
        // gets: the first title gets "1" and the fourth "4".
        tabTitles = new ArrayList<>();
        tabTitles.add("最近学习");
        tabTitles.add("等待学习");
        tabTitles.add("已学完");
        tabTitles.add("免费课程");
        // The request starts before initPagers creates studyEnterViews. If a response arrives
        // first, loadCurrentEnterView finds no view for currentPosition and does nothing.
        lazyLoad();

        // Set before the pages are built, so the first tab counts as current in
        // loadCurrentEnterView.
        currentPosition = 0;
        initPagers();
    }


    private void onRefresh(RefreshLayout layout) {
        refreshStudyPlan();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error("StudyFragment onResume");

    }


    /**
     * Logged in, it hides both content sections until the response picks one, shows the logged-in
     * container and starts the request. Logged out, it only swaps the containers and sends no
     * request.
     */
    private void lazyLoad() {
        if (isLoggedIn()) {
            rlStudyDefault.setVisibility(View.GONE);
            coordinator.setVisibility(View.GONE);
            llStudyNoLogin.setVisibility(View.GONE);
            rlStudyLogin.setVisibility(View.VISIBLE);
            loadStudyPlan();
        } else {
            llStudyNoLogin.setVisibility(View.VISIBLE);
            rlStudyLogin.setVisibility(View.GONE);
        }
    }

    /**
     * refreshLogin, a base-class method, runs first only when AppContextHolder reports no login.
     * The request is sent either way. Unlike lazyLoad, this does not switch between the logged-in
     * and logged-out containers.
     */
    private void refreshStudyPlan() {
        if (!AppContextHolder.getInstance().isLoggedIn()) {
            refreshLogin();
        }
        loadStudyPlan();
    }

    private void loadStudyPlan() {

        // onSuccess casts the result to StudyPlanBean. A null result casts without error and takes
        // the null branch of handleStudyPlan.
        studyPlanApi.getStudyPlan("1", "1", "2", new RequestCallback() {
            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                handleStudyPlan((StudyPlanBean) data);
            }

            // viewLoad is hidden and the refresh spinner stopped first, on every branch. Otherwise
            // a pull-to-refresh would keep spinning.
            public void handleStudyPlan(StudyPlanBean studyPlanBean) {
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                // A non-empty recommend list shows the recommend section with type-1 ads.
                // Otherwise the coordinator section shows type-2 ads, the first live item and the
                // current tab. A null bean or a failure shows the coordinator with ads and live
                // hidden. Each hides the other section, which a refresh may have left shown.
                if (studyPlanBean != null) {
                    if (!ListUtils.isEmpty(studyPlanBean.getRecommend_list())) {
                        // Kept so that tile clicks in openCourseDetail can map the tile index back
                        // to this list.
                        recommendCourses = studyPlanBean.getRecommend_list();
                        // 推荐数据
                        rlStudyDefault.setVisibility(View.VISIBLE);
                        coordinator.setVisibility(View.GONE);
                        showAdBanners(1, studyPlanBean.getAd_list());
                        showRecommendCourses(studyPlanBean.getRecommend_list());
                    } else {
                        coordinator.setVisibility(View.VISIBLE);
                        rlStudyDefault.setVisibility(View.GONE);
                        showAdBanners(2, studyPlanBean.getAd_list());
                        showLiveList(studyPlanBean.getLive_list());
                        // Loads the selected tab's first page once the coordinator section, which
                        // holds the tabs, is visible.
                        loadCurrentEnterView();
                    }

                } else {
                    coordinator.setVisibility(View.VISIBLE);
                    rlStudyDefault.setVisibility(View.GONE);
                    adViewpager.setVisibility(View.GONE);
                    adViewpagerLine.setVisibility(View.GONE);
                    llLive.setVisibility(View.GONE);
                    loadCurrentEnterView();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Stops the spinner and hides the loading view the same way the success path does.
                refreshLayout.finishRefresh();
                coordinator.setVisibility(View.VISIBLE);
                rlStudyDefault.setVisibility(View.GONE);
                viewLoad.setVisibility(View.GONE);
                adViewpager.setVisibility(View.GONE);
                adViewpagerLine.setVisibility(View.GONE);
                llLive.setVisibility(View.GONE);
                // The tabs still load on failure, because each StudyEnterView issues its own
                // requests through the shared API object.
                loadCurrentEnterView();
            }
        });
    }

    /**
     * 加载当前tab的数据
     */
    private void loadCurrentEnterView() {
        // The bound check keeps this a no-op before setupViewPager has filled the list. For
        // example, currentPosition 2 with four views loads the third tab.
        if (!ListUtils.isEmpty(studyEnterViews) && currentPosition < studyEnterViews.size()) {
            StudyEnterView view = (StudyEnterView) studyEnterViews.get(currentPosition);
            // Unlike onPageSelected, the flag is set to false before loadFirstPageIfNeeded is called
            // here. Afterwards it is left true, matching setupViewPager and onPageSelected.
            view.setFirstLoad(false);
            view.loadFirstPageIfNeeded();
            view.setFirstLoad(true);
        }
    }

    private void initPagers() {
        setupMagicIndicator();
        setupViewPager();
    }

    /**
     * An empty or null list hides both banners and both divider lines for either type. A non-empty
     * list shows only the banner for type 1 (recommend) or any other type (coordinator). The other
     * banner is left as it was, because the caller hides its whole section.
     */
    private void showAdBanners(int type, List<StudyAdBean> ad_list) {
        if (ListUtils.isEmpty(ad_list)) {
            recommendAdViewpager.setVisibility(View.GONE);
            adViewpager.setVisibility(View.GONE);
            adViewpagerLine.setVisibility(View.GONE);
            recommendAdViewpagerLine.setVisibility(View.GONE);
        } else {
            if (type == 1) {
                recommendAdViewpager.setVisibility(View.VISIBLE);
                recommendAdViewpagerLine.setVisibility(View.VISIBLE);
                bindAdPager(recommendAdViewpager, ad_list);
            } else {
                adViewpager.setVisibility(View.VISIBLE);
                adViewpagerLine.setVisibility(View.VISIBLE);
                bindAdPager(adViewpager, ad_list);
            }
        }

    }

    private void showRecommendCourses(List<CourseInfo> course_list) {
        // Every call hides the section title and all tiles first, so a null list leaves the whole
        // grid hidden.
        rootView.findViewById(R.id.action_title).setVisibility(View.GONE);
        itemThreeImage.setVisibility(View.GONE);
        itemThreeImageTwo.setVisibility(View.GONE);
        itemThreeImageThree.setVisibility(View.GONE);
        if (itemThreeImageFour != null) {
            itemThreeImageFour.setVisibility(View.GONE);
            itemThreeImageFive.setVisibility(View.GONE);
            itemThreeImageSix.setVisibility(View.GONE);
        }
        if (course_list != null) {
            if (course_list.size() > 0 && course_list.get(0) != null) {
                // Each slot with a course becomes VISIBLE and loads that course's poster. A slot
                // past the list end, or holding a null entry, becomes INVISIBLE and keeps its
                // space, so the grid layout does not shift. With four courses, tiles one to four
                // show and five and six stay blank.
                itemThreeImage.setVisibility(View.VISIBLE);
                itemThreeImage.loadPosterUrl(course_list.get(0).getCourse_pic(), 4f / 3, 4f, R.drawable.default_img_43);
            } else {
                itemThreeImage.setVisibility(View.INVISIBLE);
            }
            if (course_list.size() > 1 && course_list.get(1) != null) {
                itemThreeImageTwo.setVisibility(View.VISIBLE);
                itemThreeImageTwo.loadPosterUrl(course_list.get(1).getCourse_pic(), 4f / 3, 4f, R.drawable.default_img_43);
            } else {
                itemThreeImageTwo.setVisibility(View.INVISIBLE);
            }
            if (course_list.size() > 2 && course_list.get(2) != null) {
                itemThreeImageThree.setVisibility(View.VISIBLE);
                itemThreeImageThree.loadPosterUrl(course_list.get(2).getCourse_pic(), 4f / 3, 4f, R.drawable.default_img_43);
            } else {
                itemThreeImageThree.setVisibility(View.INVISIBLE);
            }
            // Slots four to six are filled only when their views exist, so a three-tile layout
            // shows at most three courses.
            if (itemThreeImageFour != null) {
                if (course_list.size() > 3 && course_list.get(3) != null) {
                    itemThreeImageFour.setVisibility(View.VISIBLE);
                    itemThreeImageFour.loadPosterUrl(course_list.get(3).getCourse_pic(), 4f / 3, 4f, R.drawable.default_img_43);
                } else {
                    itemThreeImageFour.setVisibility(View.INVISIBLE);

                }
                if (course_list.size() > 4 && course_list.get(4) != null) {
                    itemThreeImageFive.setVisibility(View.VISIBLE);
                    itemThreeImageFive.loadPosterUrl(course_list.get(4).getCourse_pic(), 4f / 3, 4f, R.drawable.default_img_43);
                } else {
                    itemThreeImageFive.setVisibility(View.INVISIBLE);
                }
                if (course_list.size() > 5 && course_list.get(5) != null) {
                    itemThreeImageSix.setVisibility(View.VISIBLE);
                    itemThreeImageSix.loadPosterUrl(course_list.get(5).getCourse_pic(), 4f / 3, 4f, R.drawable.default_img_43);
                } else {
                    itemThreeImageSix.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    private void showLiveList(List<CourseInfo> live_list) {
        // Only the first live item is shown. The "more" text and arrow appear only when the list
        // holds two or more items; with three items they show, plus the first item's card.
        if (ListUtils.isEmpty(live_list)) {
            llLive.setVisibility(View.GONE);
        } else {
            llLive.setVisibility(View.VISIBLE);
            if (live_list.size() > 1) {
                tvLiveMore.setVisibility(View.VISIBLE);
                ivLiveMore.setVisibility(View.VISIBLE);
            } else {
                tvLiveMore.setVisibility(View.GONE);
                ivLiveMore.setVisibility(View.GONE);
            }
            CourseInfo course = live_list.get(0);

            List<RoundedBadgeSpan> spans = new ArrayList<>();
            String itemName = course.getItem_name();
            // The leading space gives the badge span a character to cover at index 0. At most one
            // badge is added, so the loop spans only that character.
            itemName = " " + itemName;
            // Status 1 and status 2 each get a badge with their own colour and label; any other
            // status gets no badge and shows only the name.
            if (course.getItem_status() == 1) {
                spans.add(new RoundedBadgeSpan(resolveContext(), R.color.study_live_will, "待直播"));
            } else if (course.getItem_status() == 2) {
                spans.add(new RoundedBadgeSpan(resolveContext(), R.color.study_live_ing, "直播中"));
            }
            SpannableString title = new SpannableString(itemName);
            for (int j = 0; j < spans.size(); j++) {
                title.setSpan(spans.get(j), j, j + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvLiveName.setText(title);

            // Listeners are replaced on every call, so the content click always opens the first
            // item of the latest list. The title row opens StudyLiveActivity.
            rlLiveTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(resolveContext(), StudyLiveActivity.class);
                    ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
                }
            });
            llLiveContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLiveCourse(course);
                }
            });

        }
    }

    /**
     * Events can arrive while the fragment is detached; isAdded stops lazyLoad from touching views
     * then. Clearing recommendCourses keeps tile clicks from opening courses from the old
     * response.
     */
    private void reload() {
        if (isAdded()) {
            recommendCourses = null;
            lazyLoad();
        }
    }

    @Override
    public void onClick(View v) {
        // Tiles four to six can only reach this switch when they exist, since setupViews adds
        // their listeners only then.
        switch (v.getId()) {
            case R.id.tv_study_guide_login:
                if (!isLoggedIn()) {
                    Intent intent = new Intent(resolveContext(), LoginActivity.class);
                    ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
                }
                break;
            case R.id.item_three_image:
                openCourseDetail(0);
                break;
            case R.id.item_three_image_two:
                openCourseDetail(1);
                break;
            case R.id.item_three_image_three:
                openCourseDetail(2);
                break;
            case R.id.item_three_image_four:
                openCourseDetail(3);
                break;
            case R.id.item_three_image_five:
                openCourseDetail(4);
                break;
            case R.id.item_three_image_six:
                openCourseDetail(5);
                break;
        }
    }

    /**
     * 处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(IntPayload payload) {
        // Delivered on the main thread, so reload can change views directly. EventBus picks the
        // overload by the posted event's class, and all six overloads end in reload.
        reload();
    }

    /**
     * Same handling as the IntPayload overload, for profile updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(ProfileUpdatedEvent payload) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(PayloadAlpha payload) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(PayloadZeta payload) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(PayloadGamma payload) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(PayloadDelta payload) {
        reload();
    }


    private void openLiveCourse(CourseInfo course) {
        AnalyticsTracker.getInstance().trackStudyClick("" + course.getCourse_id());
        // Only status 2 opens PlayerLiveActivity, with courseId, itemId and title extras; any
        // other status shows a toast instead.
        if (course != null && course.getItem_status() == 2) {
            Intent intent = new Intent(resolveContext(), PlayerLiveActivity.class);
            intent.putExtra("courseId", course.getCourse_id());
            intent.putExtra("itemId", course.getItem_id());
            intent.putExtra("title", course.getItem_name());
            ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
        } else {
            ToastUtil.showShortToast(getActivity(), "直播尚未开始");
        }
    }

    private void openCourseDetail(int i) {
        // Clicks on tiles beyond the list end, or after reload has cleared it, do nothing.
        if (!ListUtils.isEmpty(recommendCourses) && i < recommendCourses.size()) {
            CourseInfo course = recommendCourses.get(i);
            AnalyticsTracker.getInstance().trackStudyClick("" + course.getCourse_id());
            // Course type 3 opens a web page: the package URL gets the user id and a platform flag
            // appended. With no stored user id the id becomes 0, giving
            // "<package_url>&user_id=0&plat_from=app". Other types open StudyCourseDetailsActivity
            // with the course id as a string and fromType 1.
            if (course.getCourse_type() == 3) {
                Intent intent = new Intent(resolveContext(), WebViewActivity.class);
                String loadUrl = course.getPackage_url() + "&user_id=" +
                        (TextUtils.isEmpty(UserInfoStore.getInstance().getUserId()) ? 0 : UserInfoStore.getInstance().getUserId())
                        + "&plat_from=app";
                intent.putExtra("loadUrl", loadUrl);
                ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
            } else {
                Intent intent = new Intent(resolveContext(), StudyCourseDetailsActivity.class);
                intent.putExtra("courseId", "" + course.getCourse_id());
                intent.putExtra("fromType", 1);
                ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
            }
        }
    }

    /**
     * The navigator draws one title per entry in tabTitles; tapping a title moves the pager to
     * that index. ViewPagerHelper.bind makes the indicator follow pager scrolls and page changes.
     * The underline is a fixed 20dp wide because of MODE_EXACTLY.
     */
    private void setupMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(resolveContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(resolveContext(), R.color.color_afafaf));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(resolveContext(), R.color.black));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(v -> onTitleClick(index, v));
                return simplePagerTitleView;
            }

            private void onTitleClick(int index, View v) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(DensityUtils.dpToPx(resolveContext(), 20));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(resolveContext(), R.color.study_pager_sel));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupViewPager() {
        studyEnterViews = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i++) {
            // Each view gets its tab's 1-based index as a string, so "最近学习" at index 0 gets "1".
            StudyEnterView enterView = new StudyEnterView(resolveContext(), studyPlanApi, (i + 1) + "");
            studyEnterViews.add(enterView);
            // Only the first tab loads at once; the others load when selected, through
            // onPageSelected or loadCurrentEnterView.
            if (i == 0) {
                enterView.loadFirstPageIfNeeded();
                enterView.setFirstLoad(true);
            }

        }

        TabPagerAdapter viewPagerAdapter = new TabPagerAdapter(studyEnterViews);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the position for loadCurrentEnterView and loads the page's first data if
                // it still needs it, then marks it as loaded the same way setupViewPager does.
                if (position < studyEnterViews.size()) {
                    currentPosition = position;
                    StudyEnterView view = (StudyEnterView) studyEnterViews.get(position);
                    view.loadFirstPageIfNeeded();
                    view.setFirstLoad(true);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds a new adapter on every call, so each refresh replaces the banner items.
     */
    private void bindAdPager(UltraViewPager ultraViewPager, List<StudyAdBean> adList) {
        Context context = resolveContext();
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.setItemMargin(DensityUtils.dpToPx(context, 10), 0, DensityUtils.dpToPx(context, 10), 0);
        StudyAdPagerAdapter mAdapter = new StudyAdPagerAdapter(adList);
        ultraViewPager.setAdapter(mAdapter);
        // The height follows the first ad's image_ratio "width:height" applied to the screen width
        // minus 10dp of margin on each side. At density 3 with screenWidth 1080, the width is 1080
        // - 60 = 1020, so "2:1" gives 510. The 16:9 default gives 1020 * 9 / 16 = 573 after
        // integer division. A ratio that is not two integers joined by a colon makes split or
        // parseInt throw.
        ViewGroup.LayoutParams params = ultraViewPager.getLayoutParams();
        if (!TextUtils.isEmpty(adList.get(0).getImage_ratio())) {
            String[] ratio = adList.get(0).getImage_ratio().split(":");
            params.height = (ApiUrls.screenWidth - DensityUtils.dpToPx(context, 10) * 2) * Integer.parseInt(ratio[1]) / Integer.parseInt(ratio[0]);
        } else {
            params.height = (ApiUrls.screenWidth - DensityUtils.dpToPx(context, 10) * 2) * 9 / 16;
        }
        ultraViewPager.setLayoutParams(params);
        // A single ad stays still with no dots. Two or more get dots, infinite looping, an
        // auto-advance every 4000 ms and a 1200 ms slide through FixedSpeedScroller.
        if (adList.size() > 1) {
            ultraViewPager.initIndicator();
            ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(ContextCompat.getColor(context, R.color.color_FF0087EB))
                    .setNormalColor(Color.WHITE)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
            ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            ultraViewPager.getIndicator().setMargin(0, 0, 0, DensityUtils.dpToPx(context, 8));
            ultraViewPager.getIndicator().setIndicatorPadding(DensityUtils.dpToPx(context, 8));
            ultraViewPager.getIndicator().build();
            ultraViewPager.setInfiniteLoop(true);
            ultraViewPager.setAutoScroll(4000);
            FixedSpeedScroller scroller = new FixedSpeedScroller(context);
            scroller.setDuration(1200);
            scroller.attachTo(ultraViewPager.getViewPager());
        }
    }

}
