/*
 * Binds each home-page block to its own row layout, picking the layout from the block's type and
 * filling it from the block's item list or upcoming live course. The constructor maps type numbers
 * to layouts, and convert() switches on the view type to fill titles, posters, nested grids,
 * banner pagers and countdowns. Taps on rows and child views either go to the base adapter's
 * child-click callback with the adapter position or build an Intent here and start it through
 * ActivityStack. Countdown timers are kept in countDownTimers and on the time text view's tag, so
 * rebinding a recycled row cancels the old timer first. cancelAllTimers() stops every kept timer.
 */
package com.meldenix.study.home;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.home.HomeItemBean;
import com.meldenix.model.home.HomeItemInfo;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.course.CourseDetailsActivity;
import com.meldenix.study.course.CourseListActivity;
import com.meldenix.study.play.PlayerVodSingleActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.CustomImageView;
import com.meldenix.util.DateUtils;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.Date;
import java.util.List;

/**
 * 首页适配器
 */

public class HomeAdapter extends com.chad.library.adapter.base.BaseDelegateMultiAdapter<HomeItemBean, BaseViewHolder> {

    /**
     * Running countdowns keyed by item id, so binding the same item again cancels its previous
     * timer before starting a new one; cancelAllTimers() walks this map to stop them all.
     */
    private SparseArray<CountDownTimer> countDownTimers;

    /**
     * Takes the block list as the adapter data; every row's layout is chosen by the delegate below
     * from that block's block_type.
     */
    public HomeAdapter(List<HomeItemBean> data) {
        super(data);
        // The view type of a row is the raw block_type of its block, so the switch in convert()
        // and the addItemType table below must use the same numbers.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<HomeItemBean>() {
            @Override
            public int getItemType(List<? extends HomeItemBean> data, int position) {
                return data.get(position).getBlock_type();
            }
        });

        // Each block_type value is tied to one layout; a block_type missing from this table has no
        // layout registered for it.
        getMultiTypeDelegate().addItemType(-1, R.layout.item_head)
                .addItemType(-4, R.layout.item_vod_vertical_single_row)
                .addItemType(-2, R.layout.item_vod_single)
                .addItemType(-3, R.layout.item_vod_double)
                .addItemType(1, R.layout.banner_viewpager)
                .addItemType(2, R.layout.banner_classify)
                .addItemType(6, R.layout.item_vod_play)
                .addItemType(4, R.layout.item_vod_horizontal)
                .addItemType(3,R.layout.item_live)
                .addItemType(5, R.layout.item_vod_vertical);

        countDownTimers = new SparseArray<>();
    }

    /**
     * Fills one row for its view type. Most cases start the same way: if the block has no items
     * (or, for type 3, no upcoming live course), the row's main views are set to GONE and the
     * method returns, so an empty block takes no space. Otherwise those views are made visible
     * again, which matters because a recycled holder may have been hidden by an earlier empty
     * block. Click handlers pass the current adapter position, not a position captured at bind
     * time.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeItemBean item) {

        final List<HomeItemInfo> items = item.getItems();
        switch (helper.getItemViewType()) {
            //首页分类卡片
            case 2:
                // The phone grid is always looked up; the pad grid may be absent from the layout,
                // so it is fetched with getViewOrNull and every use below checks for null.
                RecyclerView rv_phone = helper.getView(R.id.banner_classify_recyclerview);
                RecyclerView rv_pad = helper.getViewOrNull(R.id.banner_classify_recyclerview_pad);
                if (ListUtils.isEmpty(items)){
                    setVisibleState(rv_phone,2);
                    setVisibleState(rv_pad,2);
                    return;
                }

                setVisibleState(rv_phone,1);
                setVisibleState(rv_pad,1);
                if (rv_phone != null) {
                    // Phone layout uses four columns, so more than four items wrap onto further
                    // rows.
                    setupClassifyGrid(rv_phone, items, 4);
                }
                if (rv_pad != null) {
                    // Pad layout uses one column per item, so all entries fit in a single row; for
                    // example, 6 items give a 6-column grid.
                    setupClassifyGrid(rv_pad, items, items.size());
                }
                break;
            //首页banner
            case 1:
                UltraViewPager vp_phone = helper.getView(R.id.banner_viewpager);
                // As with the classify block, the pad pager is optional in the layout and the
                // phone pager is the default.
                UltraViewPager vp_pad = helper.getViewOrNull(R.id.banner_pad_viewpager);
                if (ListUtils.isEmpty(item.getItems())){
                    setVisibleState(vp_phone,2);
                    setVisibleState(vp_pad,2);
                    return;
                }

                setVisibleState(vp_phone,1);
                setVisibleState(vp_pad,1);
                // Only one pager is configured: the pad branch below runs only when the phone
                // pager is null.
                if (vp_phone != null){
                    vp_phone.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                    vp_phone.setItemMargin(DensityUtils.dp2px(getContext(),10), 0,  DensityUtils.dp2px(getContext(),10), 0);
                    BannerStudyAdapter adapter = new BannerStudyAdapter(items);
                    vp_phone.setAdapter(adapter);

                    ViewGroup.LayoutParams params = vp_phone.getLayoutParams();
                    if (!TextUtils.isEmpty(item.getCover_url_ratio())){
                        String[] ratio = item.getCover_url_ratio().split(":");
                        // Height follows the block's "width:height" ratio applied to screen width
                        // minus 10dp on each side. For a 1080px screen at 3x density, width is
                        // 1080-60=1020, and a ratio of "4:3" gives 1020*3/4=765px. Integer
                        // division truncates.
                        params.height = (ApiUrls.screenWidth- DensityUtils.dp2px(getContext(),10)*2)*Integer.parseInt(ratio[1])/Integer.parseInt(ratio[0]);
                    }else {
                        // Without a ratio a 16:9 height is used; for the same 1020px width this is
                        // 1020*9/16=573px after truncation.
                        params.height = (ApiUrls.screenWidth- DensityUtils.dp2px(getContext(),10)*2)*9/16;
                    }

                    vp_phone.setLayoutParams(params);
                    // The dot indicator, infinite loop, auto scroll and slower page scroller are
                    // set only when there is more than one banner, so a single banner stays still
                    // and has no dots.
                    if (items.size() > 1) {
                        vp_phone.initIndicator();
                        vp_phone.getIndicator()
                                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                                .setFocusColor(ContextCompat.getColor(getContext(), R.color.color_FF0087EB))
                                .setNormalColor(0xFFFFFFFF)
                                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics()));
                        vp_phone.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                        vp_phone.getIndicator().setMargin(0,0,0,DensityUtils.dp2px(getContext(),8));
                        vp_phone.getIndicator().setIndicatorPadding(DensityUtils.dp2px(getContext(),8));
                        vp_phone.getIndicator().build();
                        vp_phone.setInfiniteLoop(true);
                        // Pages advance every 4000 ms; the scroller below makes each page change
                        // take 1200 ms.
                        vp_phone.setAutoScroll(4000);

                        FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
                        scroller.setDuration(1200);
                        scroller.attachTo(vp_phone.getViewPager());
                    }
                }else if (vp_pad != null){
                    BannerPagerAdapter adapter = new BannerPagerAdapter(items);
                    vp_pad.setAdapter(adapter);

                    ViewGroup.LayoutParams params = vp_pad.getLayoutParams();
                    if (!TextUtils.isEmpty(item.getCover_url_ratio())){
                        String[] ratio = item.getCover_url_ratio().split(":");
                        // The pad banner page is sized from 70% of the screen width, matching
                        // setMultiScreen(0.7f) below; for a 1080px screen that is 756px, and the
                        // default 16:9 height is 756*9/16=425px.
                        params.height = (ApiUrls.screenWidth*7/10)*Integer.parseInt(ratio[1])/Integer.parseInt(ratio[0]);
                    }else {
                        params.height = (ApiUrls.screenWidth*7/10)*9/16;
                    }
                    vp_pad.setLayoutParams(params);
                    vp_pad.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                    // Each page takes 70% of the pager width so neighbouring pages show at the
                    // sides, and ScalePageTransformer scales pages as they scroll.
                    vp_pad.setMultiScreen(0.7f);
                    vp_pad.setPageTransformer(false,new ScalePageTransformer());
                    vp_pad.setInfiniteLoop(true);
                    vp_pad.setAutoScroll(4000);
                    FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
                    scroller.setDuration(1200);
                    scroller.attachTo(vp_pad.getViewPager());
                }

                break;
            //head
            case -1:
                // Title and left icon show only when the block asks for them; the "more" link
                // shows only when course_class is nonzero, and only then is the head row made
                // clickable.
                if (item.isDisplay_title()) {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_home_tv_title,item.getBlock_title());
                    if (item.getCourse_class() == 0) {
                        helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.item_home_ll_more).setVisibility(View.VISIBLE);
                        helper.setText(R.id.item_home_tv_more,getContext().getString(R.string.more));
                        // The click is forwarded as an item-child click with the holder's current
                        // adapter position, so the page's child-click listener decides where
                        // "more" leads.
                        helper.getView(R.id.rl_head).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                    }
                } else {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                }
                break;

            //播放器
            case 6:
                // The player block has a pager plus two optional side cards; the side cards are
                // fetched with getViewOrNull because some layouts do not have them.
                final View playHead = helper.getView(R.id.action_title);
                ViewPager vp = helper.getView(R.id.vod_viewpager);
                final View ll_play_left = helper.getViewOrNull(R.id.ll_vod_play_left);
                final View ll_play_right = helper.getViewOrNull(R.id.ll_vod_play_right);
                if (ListUtils.isEmpty(items)){
                    setVisibleState(vp,2);
                    setVisibleState(ll_play_left,2);
                    setVisibleState(ll_play_right,2);
                    setVisibleState(playHead,2);
                    return;
                }

                // Same title and "more" handling as the head block, but the click listener goes on
                // the action_title bar.
                if (item.isDisplay_title()) {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_home_tv_title,item.getBlock_title());

                    if (item.getCourse_class() == 0) {
                        helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.item_home_ll_more).setVisibility(View.VISIBLE);
                        helper.setText(R.id.item_home_tv_more,getContext().getString(R.string.more));
                        helper.getView(R.id.action_title).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                    }
                } else {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                }

                // The header bar is shown again here because an earlier empty bind of this holder
                // may have hidden it.
                setVisibleState(playHead,1);

                setVisibleState(vp,1);
                setVisibleState(ll_play_left,1);
                setVisibleState(ll_play_right,1);

                if (vp != null){
                    setupVodPlayPager(vp,items);
                }
                if (ll_play_left != null){
                    // The side cards are filled from the first two items: a null first item hides
                    // both cards.
                    if (items.get(0) == null){
                        ll_play_left.setVisibility(View.GONE);
                        ll_play_right.setVisibility(View.GONE);
                    }else {
                        ll_play_left.setVisibility(View.VISIBLE);
                        bindLiveBanner(ll_play_left,items.get(0));
                        // With fewer than two items, or a null second item, the right card is
                        // INVISIBLE rather than GONE, so the left card keeps its width and
                        // position.
                        if (items.size() <= 1 || items.get(1) == null){
                            ll_play_right.setVisibility(View.INVISIBLE);
                        }else {
                            ll_play_right.setVisibility(View.VISIBLE);
                            bindLiveBanner(ll_play_right,items.get(1));
                        }
                    }

                }

                break;
            //横向卡片，一行展示三个课程
            case 4:
                // Horizontal course cards: up to three slots always exist, and the layout may add
                // slots four to six; each slot is filled from the item at the same index.
                final View horizontalHead = helper.getView(R.id.action_title);
                View vod_horizontal_linear = helper.getView(R.id.vod_horizontal_linear);
                if (ListUtils.isEmpty(item.getItems())){
                    setVisibleState(horizontalHead,2);
                    setVisibleState(vod_horizontal_linear,2);
                    return;
                }

                if (item.isDisplay_title()) {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_home_tv_title,item.getBlock_title());

                    if (item.getCourse_class() == 0) {
                        helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.item_home_ll_more).setVisibility(View.VISIBLE);
                        helper.setText(R.id.item_home_tv_more,getContext().getString(R.string.more));
                        helper.getView(R.id.action_title).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                    }

                } else {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                }

                setVisibleState(horizontalHead,1);
                setVisibleState(vod_horizontal_linear,1);

                // For each slot: a missing index or a null item hides that slot's poster and
                // title; otherwise the poster gets a click listener, a 4:3 poster and the item
                // name.
                if (items.size() > 0){
                    if (items.get(0) == null){
                        helper.getView(R.id.item_three_image).setVisibility(View.GONE);
                        helper.getView(R.id.item_three_title).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.item_three_image).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                        helper.getView(R.id.item_three_image).setVisibility(View.VISIBLE);
                        ((CustomImageView) helper.getView(R.id.item_three_image)).loadPosterUrl(items.get(0).getCover_url(),4f/3,10,R.drawable.default_img_43);
                        helper.getView(R.id.item_three_title).setVisibility(View.VISIBLE);
                        helper.setText(R.id.item_three_title, items.get(0).getItem_name());
                    }
                }else {
                    helper.getView(R.id.item_three_image).setVisibility(View.GONE);
                    helper.getView(R.id.item_three_title).setVisibility(View.GONE);
                }


                if (items.size() > 1){
                    if (items.get(1) == null){
                        helper.getView(R.id.item_three_image_two).setVisibility(View.GONE);
                        helper.getView(R.id.item_three_title_two).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.item_three_image_two).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                        helper.getView(R.id.item_three_image_two).setVisibility(View.VISIBLE);
                        ((CustomImageView) helper.getView(R.id.item_three_image_two)).loadPosterUrl(items.get(1).getCover_url(),4f/3,10,R.drawable.default_img_43);
                        helper.getView(R.id.item_three_title_two).setVisibility(View.VISIBLE);
                        helper.setText(R.id.item_three_title_two, items.get(1).getItem_name());
                    }
                }else {
                    helper.getView(R.id.item_three_image_two).setVisibility(View.GONE);
                    helper.getView(R.id.item_three_title_two).setVisibility(View.GONE);
                }
                if (items.size() > 2){
                    if (items.get(2) == null){
                        helper.getView(R.id.item_three_image_three).setVisibility(View.GONE);
                        helper.getView(R.id.item_three_title_three).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.item_three_image_three).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                        helper.getView(R.id.item_three_image_three).setVisibility(View.VISIBLE);
                        ((CustomImageView) helper.getView(R.id.item_three_image_three)).loadPosterUrl(items.get(2).getCover_url(),4f/3,10,R.drawable.default_img_43);
                        helper.getView(R.id.item_three_title_three).setVisibility(View.VISIBLE);
                        helper.setText(R.id.item_three_title_three, items.get(2).getItem_name());
                    }
                }else {
                    helper.getView(R.id.item_three_image_three).setVisibility(View.GONE);
                    helper.getView(R.id.item_three_title_three).setVisibility(View.GONE);
                }
                // Slots four to six exist only in some layouts, so their presence is tested once
                // through the fourth image before touching any of them.
                CustomImageView image = helper.getViewOrNull(R.id.item_three_image_four);
                if (image != null){
                    if (items.size() > 3){
                        if (items.get(3) == null){
                            helper.getView(R.id.item_three_image_four).setVisibility(View.GONE);
                            helper.getView(R.id.item_three_title_four).setVisibility(View.GONE);
                        }else {
                            helper.getView(R.id.item_three_image_four).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                            helper.getView(R.id.item_three_image_four).setVisibility(View.VISIBLE);
                            ((CustomImageView) helper.getView(R.id.item_three_image_four)).loadPosterUrl(items.get(3).getCover_url(),4f/3,10,R.drawable.default_img_43);
                            helper.getView(R.id.item_three_title_four).setVisibility(View.VISIBLE);
                            helper.setText(R.id.item_three_title_four, items.get(3).getItem_name());
                        }
                    }else {
                        helper.getView(R.id.item_three_image_four).setVisibility(View.GONE);
                        helper.getView(R.id.item_three_title_four).setVisibility(View.GONE);
                    }
                    if (items.size() > 4){
                        if (items.get(4) == null){
                            helper.getView(R.id.item_three_image_five).setVisibility(View.GONE);
                            helper.getView(R.id.item_three_title_five).setVisibility(View.GONE);
                        }else {
                            helper.getView(R.id.item_three_image_five).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                            helper.getView(R.id.item_three_image_five).setVisibility(View.VISIBLE);
                            ((CustomImageView) helper.getView(R.id.item_three_image_five)).loadPosterUrl(items.get(4).getCover_url(),4f/3,10,R.drawable.default_img_43);
                            helper.getView(R.id.item_three_title_five).setVisibility(View.VISIBLE);
                            helper.setText(R.id.item_three_title_five, items.get(4).getItem_name());
                        }
                    }else {
                        helper.getView(R.id.item_three_image_five).setVisibility(View.GONE);
                        helper.getView(R.id.item_three_title_five).setVisibility(View.GONE);
                    }

                    if (items.size() > 5){
                        if (items.get(5) == null){
                            helper.getView(R.id.item_three_image_six).setVisibility(View.GONE);
                            helper.getView(R.id.item_three_title_six).setVisibility(View.GONE);
                        }else {
                            helper.getView(R.id.item_three_image_six).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                            helper.getView(R.id.item_three_image_six).setVisibility(View.VISIBLE);
                            ((CustomImageView) helper.getView(R.id.item_three_image_six)).loadPosterUrl(items.get(5).getCover_url(),4f/3,10,R.drawable.default_img_43);
                            helper.getView(R.id.item_three_title_six).setVisibility(View.VISIBLE);
                            helper.setText(R.id.item_three_title_six, items.get(5).getItem_name());
                        }
                    }else {
                        helper.getView(R.id.item_three_image_six).setVisibility(View.GONE);
                        helper.getView(R.id.item_three_title_six).setVisibility(View.GONE);
                    }
                }

                break;
            //单个课程
            case -2:
                // Single course block: only the first item is shown, even if the block carries
                // more.
                View rl_vod_single = helper.getView(R.id.rl_vod_single);
                if (ListUtils.isEmpty(item.getItems())){
                    setVisibleState(rl_vod_single,2);
                    return;
                }

                setVisibleState(rl_vod_single,1);

                View item_image_layout = helper.getView(R.id.ll_time);

                TextView tv_time_desc = helper.getView(R.id.tv_time_desc);
                TextView tv_time = helper.getView(R.id.tv_time);
                final HomeItemInfo homeItemInfo = items.get(0);

                // The countdown row is shown only when both begin and end times are non-null and
                // nonzero; otherwise it is hidden and no timer is started.
                if (homeItemInfo.getEnd_time() == null || homeItemInfo.getBegin_time() == null || homeItemInfo.getBegin_time() == 0|| homeItemInfo.getEnd_time() == 0){
                    item_image_layout.setVisibility(View.GONE);
                }else {
                    item_image_layout.setVisibility(View.VISIBLE);
                    // Starts or replaces the countdown bound to tv_time; see bindCountDown for the
                    // before/during/after texts.
                    bindCountDown(tv_time_desc, tv_time, items.get(0));
                }
                helper.getView(R.id.rl_vod_single).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                helper.setText(R.id.tv_title, homeItemInfo.getItem_name());
                // An empty description is set as an empty string so a recycled row does not keep
                // the previous block's subtitle.
                if (TextUtils.isEmpty(homeItemInfo.getItem_desc())){
                    helper.setText(R.id.tv_title_sub,"");
                }else {
                    helper.setText(R.id.tv_title_sub,homeItemInfo.getItem_desc());
                }

                ((CustomImageView) helper.getView(R.id.item_image)).loadPosterUrl(homeItemInfo.getCover_url(), 0.5625f,10,R.drawable.default_img_169);

                break;
            //双排课程，双视频课程
            case -3:
                // Two course cards side by side, left from item 0 and right from item 1, each
                // filled by bindVodDoubleItem.
                View rl_vod_double_left = helper.getView(R.id.rl_vod_double_left);
                View rl_vod_double_right = helper.getView(R.id.rl_vod_double_right);

                if (ListUtils.isEmpty(item.getItems())){
                    setVisibleState(rl_vod_double_left,2);
                    setVisibleState(rl_vod_double_right,2);
                    return;
                }

                setVisibleState(rl_vod_double_left,1);
                setVisibleState(rl_vod_double_right,1);


                // Both halves forward their taps as item-child clicks; the listener tells them
                // apart by the clicked view's id.
                helper.getView(R.id.rl_vod_double_left).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                helper.getView(R.id.rl_vod_double_right).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));

                bindVodDoubleItem(items.get(0), (RelativeLayout) rl_vod_double_left);
                bindVodDoubleItem(items.get(1), (RelativeLayout) rl_vod_double_right);

                break;

            //单行课程，可带排名角标
            case -4:
                // Single-row course entry with an optional ranking badge, filled from the first
                // item only.
                View cl_course_list = helper.getView(R.id.cl_item_course_list_container);
                if (ListUtils.isEmpty(items)){
                    setVisibleState(cl_course_list,2);
                    return;
                }

                setVisibleState(cl_course_list,1);
                helper.getView(R.id.cl_item_course_list_container).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                HomeItemInfo courseItem = items.get(0);
                ((CustomImageView) helper.getView(R.id.iv_item_course_list_pic)).loadRoundedUrl(courseItem.getCover_url(), 10, R.drawable.default_img_43);
                helper.setText(R.id.tv_item_course_list_name, courseItem.getItem_name());
                helper.setText(R.id.tv_item_course_list_update_des, courseItem.getItem_desc());
                // With no tag text the age label is INVISIBLE, keeping its space so the other
                // labels do not shift.
                if (TextUtils.isEmpty(courseItem.getTag_desc())) {
                    helper.getView(R.id.tv_item_course_list_age_label).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.tv_item_course_list_age_label).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_item_course_list_age_label, courseItem.getTag_desc());
                }
                helper.setText(R.id.tv_item_course_list_num_label, courseItem.getJoin_count());
                // When the block is ranked, numTop 1 to 3 shows the matching badge image and any
                // other value hides it. Each branch returns directly, so the hide at the end of
                // this case runs only for blocks without ranking.
                if (item.getHas_ranking()) {
                    switch (item.getNumTop()) {
                        case 1:
                            helper.getView(R.id.iv_num).setVisibility(View.VISIBLE);
                            helper.setImageResource(R.id.iv_num, R.drawable.num_1);
                            return;
                        case 2:
                            helper.getView(R.id.iv_num).setVisibility(View.VISIBLE);
                            helper.setImageResource(R.id.iv_num, R.drawable.num_2);
                            return;
                        case 3:
                            helper.getView(R.id.iv_num).setVisibility(View.VISIBLE);
                            helper.setImageResource(R.id.iv_num, R.drawable.num_3);
                            return;
                        default:
                            helper.getView(R.id.iv_num).setVisibility(View.GONE);
                            return;
                    }
                }
                helper.getView(R.id.iv_num).setVisibility(View.GONE);
                break;

            //即将开始的直播
            case 3:
                // The upcoming live block reads soon_live instead of items; a null course hides
                // the whole row.
                CourseInfo soonCourse = item.getSoon_live();
                final View head = helper.getView(R.id.action_title);
                View view = helper.getView(R.id.rl_live);
                if (soonCourse == null){
                    setVisibleState(head,2);
                    setVisibleState(view,2);
                    return;
                }

                // The title here is always the fixed live title string, not the block title, and
                // "more" is always hidden.
                if (item.isDisplay_title()){
                    helper.getView(R.id.item_home_im_left).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_home_tv_title,getContext().getString(R.string.live_title));
                    helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                }

                setVisibleState(head,1);
                setVisibleState(view,1);
                helper.getView(R.id.rl_live).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                // Compares the course start time with the current time formatted as "yyyy-MM-dd
                // HH:mm:ss". When the helper returns null the row shows the "live now" text
                // (正在直播); otherwise it shows the countdown text prefixed with 倒计时.
                String timeFormat = DateUtils.timeSince(soonCourse.getItem_start_time(),DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                if (timeFormat == null){
                    helper.setText(R.id.tv_title_left,"正在直播");
                }else {
                    helper.setText(R.id.tv_title_left,"倒计时 "+timeFormat);
                }

                helper.setText(R.id.tv_title,soonCourse.getCourse_name());
                helper.setText(R.id.tv_desc,soonCourse.getItem_name());
                helper.setText(R.id.tv_time,soonCourse.getBegin_time()+"-"+soonCourse.getEnd_time());
                // Age range reads as 适合<begin>-<end>岁, so begin 3 and end 6 give 适合3-6岁.
                helper.setText(R.id.tv_age,"适合"+soonCourse.getAge_begin()+"-"+soonCourse.getAge_end()+"岁");

                break;

            //首页大图标卡片
            case 5:
                // Large-icon cards are shown in a nested RecyclerView with its own adapter, so
                // their taps are handled here instead of through the outer child-click callback.
                final View verticalHead = helper.getView(R.id.action_title);
                RecyclerView verticalList = helper.getView(R.id.recycler_view);
                if (ListUtils.isEmpty(items)){
                    setVisibleState(verticalHead,2);
                    setVisibleState(verticalList,2);
                    return;
                }

                if (item.isDisplay_title()) {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_home_tv_title,item.getBlock_title());

                    if (item.getCourse_class() == 0) {
                        helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.item_home_ll_more).setVisibility(View.VISIBLE);
                        helper.setText(R.id.item_home_tv_more,getContext().getString(R.string.more));
                        helper.getView(R.id.action_title).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                    }
                } else {
                    helper.getView(R.id.item_home_im_left).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_tv_title).setVisibility(View.GONE);
                    helper.getView(R.id.item_home_ll_more).setVisibility(View.GONE);
                }

                setVisibleState(verticalHead,1);
                setVisibleState(verticalList,1);
                // Span equals the item count, so all cards share one row (5 items give 5 columns).
                // Vertical scrolling is turned off so the nested list does not scroll inside the
                // outer list.
                verticalList.setLayoutManager(new GridLayoutManager(getContext(), items.size()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                HomeFiveTypeAdapter fiveTypeAdapter = new HomeFiveTypeAdapter(items,item.getCover_url_ratio());
                verticalList.setAdapter(fiveTypeAdapter);
                fiveTypeAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Resolves the tapped item's action into an Intent; unsupported action
                        // types yield null and nothing is started.
                        Intent intent = getActionIntent((HomeItemInfo) adapter.getData().get(position));
                        if (intent != null) {
                            ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
                        }
                    }
                });

                break;
            default:
                break;
        }
    }



    /**
     * Records the click with AnalyticsTracker before resolving the intent, so items with an
     * unsupported action type are still tracked.
     */
    private Intent getActionIntent(HomeItemInfo item) {
        int action_type = item.getAction_type();
        String action_value = item.getAction_value();

        AnalyticsTracker.getInstance().trackItemClick(item);

        return createActionIntent(action_type, action_value);
    }

    /**
     * Maps action_type to a screen: 1 opens course details with action_value as courseId, 2 opens
     * a web page, 3 opens a course list with action_value as classifyId. Any other value shows a
     * "type not supported" toast and returns null, so callers must check for null.
     */
    private Intent createActionIntent(int action_type, String action_value) {
        Intent intent;
        switch (action_type) {
            case 1:
                intent = new Intent(getContext(), CourseDetailsActivity.class);
                intent.putExtra("courseId", action_value);
                break;
            case 2:
                intent = new Intent(getContext(), WebViewActivity.class);
                // Appends the user id and platform flag straight after action_value with '&'. A
                // value v becomes v&user_id=<id>&plat_from=app, and an empty stored id is sent as
                // 0.
                intent.putExtra("loadUrl", action_value+"&user_id="+(TextUtils.isEmpty(UserInfoStore.getInstance().getUserId())? 0 : UserInfoStore.getInstance().getUserId())+"&plat_from=app");
                break;
            case 3:
                intent = new Intent(getContext(), CourseListActivity.class);
                intent.putExtra("classifyId", action_value);
                break;
            default:
                intent = null;
                ToastUtil.showShortToast(getContext(), "类型错误，暂不支持");
                break;
        }
        return intent;
    }

    /**
     * Chooses one of three phases from the current time: before begin it counts down to begin
     * (距开始), between begin and end inclusive it counts down to end (距结束), and after end it shows
     * 已结束 with a gray border and hides the time. Only the first two phases set a nonzero duration,
     * so only they start a timer. For example, a begin time 90 s in the future starts a 90000 ms
     * timer that ticks each second.
     */
    private void bindCountDown(TextView tv_time_desc,final TextView tv_time, final HomeItemInfo item) {
        // A recycled row's text view may still be driven by the timer of the item it showed before.
        if (tv_time.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) tv_time.getTag()).cancel();
        }
        // Stays 0 when no phase matches, such as a null begin time with a future end, and also
        // when now equals begin time, so no timer is started.
        long countDownTime = 0;
        long nowTime = System.currentTimeMillis();
        if (item.getBegin_time()!=null && nowTime < item.getBegin_time()) {
            tv_time_desc.setText("距开始");
            countDownTime = item.getBegin_time() - nowTime;
            tv_time.setVisibility(View.VISIBLE);
        } else if (item.getBegin_time()!=null && item.getEnd_time() !=null
                && item.getBegin_time() <= nowTime
                && nowTime <= item.getEnd_time()) {
            tv_time_desc.setText("距结束");
            countDownTime = item.getEnd_time() - nowTime;
            tv_time.setVisibility(View.VISIBLE);
        }else if(item.getEnd_time() !=null && nowTime > item.getEnd_time()){
            tv_time_desc.setText("已结束");
            tv_time.setVisibility(View.GONE);
            tv_time_desc.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_gray_code_border));
        }
        if (countDownTime != 0) {
            // A timer already running for the same item id is cancelled so two timers do not write
            // to the same text.
            CountDownTimer timer = countDownTimers.get(item.getItem_id());
            if (timer != null) {
                timer.cancel();
            }
            // Ticks every 1000 ms and writes the remaining time through formatDuration; when it
            // finishes the time text is hidden.
            timer = new CountDownTimer(countDownTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(formatDuration(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    tv_time.setVisibility(View.GONE);
                }
            }.start();
            // The timer is kept both by item id, for cancelAllTimers, and on the text view's tag,
            // so the check at the top of this method can cancel it when the view is rebound to
            // another item.
            countDownTimers.put(item.getItem_id(), timer);
            tv_time.setTag(timer);
        }
    }

    /**
     * state 为 1 时显示，其余隐藏
     */
    private void setVisibleState(View view, int state){
        // Null views are skipped, which lets callers pass views fetched with getViewOrNull without
        // checking first.
        if (view != null){
            view.setVisibility(state == 1? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills one half of the double block by looking its views up inside the given card. The card
     * shows either the description, when begin or end time is missing or zero, or the countdown
     * row, never both.
     */
    private void bindVodDoubleItem(final HomeItemInfo item, RelativeLayout rl_vod_double) {
        TextView tv_time;
        TextView tv_time_desc;
        TextView tv_title;
        TextView intro_title_sub;
        View item_image_layout = rl_vod_double.findViewById(R.id.ll_time);

        tv_time_desc = rl_vod_double.findViewById(R.id.tv_time_desc);
        tv_time = rl_vod_double.findViewById(R.id.tv_time);
        tv_title = rl_vod_double.findViewById(R.id.tv_title);
        intro_title_sub = rl_vod_double.findViewById(R.id.tv_title_sub);
        CustomImageView iv = rl_vod_double.findViewById(R.id.item_image);
        if (item.getEnd_time() == null || item.getBegin_time() == null || item.getBegin_time() == 0 || item.getEnd_time() == 0){
            item_image_layout.setVisibility(View.GONE);
            intro_title_sub.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getItem_desc())){
                intro_title_sub.setText("");
            }else {
                intro_title_sub.setText(item.getItem_desc());
            }

        }else {
            item_image_layout.setVisibility(View.VISIBLE);
            intro_title_sub.setVisibility(View.GONE);
            bindCountDown(tv_time_desc, tv_time, item);
        }
        tv_title.setText(item.getItem_name());
        // This card uses the item's small cover with a 3/4f ratio, unlike the other blocks, which
        // use the full cover.
        iv.loadPosterUrl(item.getSmall_cover_url(), 3 / 4f, 10, R.drawable.default_img_169);

    }

    /**
     * Builds a grid with the given column count and a ClassifyAdapter for the items. The 16dp
     * spacing decoration is added when the list has no decoration yet, so rebinding the same
     * RecyclerView does not stack extra spacing.
     */
    private void setupClassifyGrid(final RecyclerView rv, List<HomeItemInfo> items, int span) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), span);
        if (rv.getItemDecorationCount() > 0) {
            if (rv.getItemDecorationAt(0) == null) {
                rv.addItemDecoration(new GridSpacingItemDecoration(span, ScreenUtils.dip2px(getContext(), 16), false));
            }
        } else {
            rv.addItemDecoration(new GridSpacingItemDecoration(span, ScreenUtils.dip2px(getContext(), 16), false));
        }

        rv.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the grid scrolls as part of the outer home list.
        rv.setNestedScrollingEnabled(false);
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(items);
        // Grid taps go to onClassifyItemClick, not to the outer child-click callback.
        classifyAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeAdapter.this.onClassifyItemClick(adapter, view, position);
        });
        rv.setAdapter(classifyAdapter);

    }

    /**
     * 首页分类
     */
    private void onClassifyItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Always opens the course list with the item's action_value as classifyId, whatever the
        // item's action_type, and then tracks the click.
        HomeItemInfo item = (HomeItemInfo) adapter.getData().get(position);
        Intent intent = new Intent(getContext(), CourseListActivity.class);
        intent.putExtra("classifyId", item.getAction_value());
        ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
        AnalyticsTracker.getInstance().trackClassifyClick(item);
    }


    /**
     * Sets up the video pager with HomeBannerAdapter and a height of a 16:9 area plus 50dp. For a
     * 1080px screen at 3x density: (1080-60)*9/16 = 573, plus 150 gives 723px. Pages are spaced
     * 8dp apart.
     */
    private void setupVodPlayPager(ViewPager viewPager, List<HomeItemInfo> items) {
        HomeBannerAdapter adapter = new HomeBannerAdapter(items, getContext());
        viewPager.setAdapter(adapter);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();

        params.height =(ApiUrls.screenWidth- DensityUtils.dp2px(getContext(), 20))*9/16+ DensityUtils.dp2px(getContext(),50);
        viewPager.setLayoutParams(params);
        viewPager.setPageMargin(ScreenUtils.dip2px(getContext(),8));
    }

    /**
     * Fills one side card of the player block: a 16:9 poster, a buy button that opens course
     * details, a start icon that opens the video player, and title and description.
     */
    private void bindLiveBanner(View view, final HomeItemInfo item) {
        TextView tv_buy = view.findViewById(R.id.tv_big_live_buy);
        TextView intro_title = view.findViewById(R.id.tv_title);
        TextView intro_title_sub = view.findViewById(R.id.tv_title_sub);
        CustomImageView im_bg = view.findViewById(R.id.im_cover_pic);
        ImageView im_start = view.findViewById(R.id.im_start);

        im_bg .loadPosterUrl(item.getCover_url(), 0.5625f, 10, R.drawable.default_img_169);

        tv_buy.setOnClickListener(v -> {
            openCourseDetail(item, v);
        });
        im_start.setOnClickListener(v -> {
            openVideoPlayer(item, v);
        });

        // The buy button is shown only when the item has a nonzero action type and button text;
        // its click still opens course details with action_value no matter which nonzero type is
        // set.
        if (item.getAction_type() == 0|| TextUtils.isEmpty(item.getButton_text())){
            tv_buy.setVisibility(View.GONE);
        }else {
            tv_buy.setText(item.getButton_text());
            tv_buy.setVisibility(View.VISIBLE);

        }

        intro_title.setText(item.getItem_name());
        // An empty description is cleared explicitly so a reused card does not keep old text.
        if (TextUtils.isEmpty(item.getItem_desc())){
            intro_title_sub.setText("");
        }else {
            intro_title_sub.setText(item.getItem_desc());
        }
    }

    /**
     * Opens course details with the item's action_value as courseId, then records the click; the
     * clicked view is not used.
     */
    private void openCourseDetail(HomeItemInfo item, View v) {
        Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
        intent.putExtra("courseId", item.getAction_value());
        ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
        AnalyticsTracker.getInstance().trackItemClick(item);
    }

    /**
     * Starts the single-video player with the item's video URL, name and cover, using the
     * no-animation start, then records a play event.
     */
    private void openVideoPlayer(HomeItemInfo item, View v) {
        Intent intent = new Intent(getContext(), PlayerVodSingleActivity.class);
        intent.putExtra("videoUrl", item.getVideo_url());
        intent.putExtra("videoTitle", item.getItem_name());
        intent.putExtra("videoCover", item.getCover_url());
        ActivityStack.getInstance().startActivityWithoutAnim(getContext(), intent);
        AnalyticsTracker.getInstance().trackVideoPlay(item);
    }

    /**
     * 取消所有计时器
     */
    public void cancelAllTimers() {
        // Returns early when no timers were ever stored.
        if (countDownTimers == null) {
            return;
        }
        // Only cancels; the entries stay in the map, and a later bind for the same item id cancels
        // its entry again and replaces it.
        int size = countDownTimers.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownTimers.get(countDownTimers.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Turns milliseconds into day, hour, minute and second parts with two-digit padding, adding a
     * day part only when there is at least one full day. The input is rounded to whole seconds
     * first. Example: 90061500 ms rounds to 90062 s, which is 1 day, 1 h, 1 min and 2 s and gives
     * "01天:01:01:02". 59400 ms rounds to 59 s and gives "00:00:59". Hours, minutes and seconds
     * always appear, so output under a day has the form "HH:MM:SS".
     */
    public static String formatDuration(long duration) {

        // Rounding to the nearest second means 1500 ms shows as 2 s; the int cast bounds the range
        // to what fits in an int of seconds.
        int s = (int) Math.round(duration / 1000.0);
        int day = 0;
        int time = 60 * 60 * 24;
        if (time <= s) {
            day = (s / time);
            s = s - day * time;
        }
        int h = 0;
        int minute = 60 * 60;
        if (minute <= s) {
            h = (s / minute);
            s = s - h * minute;
        }
        int min = 0;
        int second = 60;
        if (second <= s) {
            min = s / second;
            s = s - min * second;
        }

        // Negative input makes every division step skip, so a negative remainder is clamped to 0
        // and shows as "00:00:00".
        s = s < 0 ? 0 : s;
        StringBuilder sb = new StringBuilder();

        // Days below ten get a leading zero, so 3 days reads "03天:"; ten days or more print as is.
        if (day > 0) {
            if (day < 10) {
                sb.append("0").append(day).append("天").append(":");
            } else {
                sb.append(day).append("天").append(":");
            }
        }

        if (h < 10) {
            sb.append("0").append(h).append(":");
        } else {
            sb.append(h).append(":");
        }

        if (min < 10) {
            sb.append("0").append(min).append(":");
        } else {
            sb.append(min).append(":");
        }
        if (s < 10) {
            sb.append("0").append(s);
        } else {
            sb.append(s);
        }
        return sb.toString();
    }

}
