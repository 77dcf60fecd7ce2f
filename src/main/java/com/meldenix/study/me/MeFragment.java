/*
 * Builds the "me" tab: it loads a menu description through MeApi, fills the fixed icon row above a
 * RecyclerView, and lists the server's menu items after two synthetic rows of types 1 and 2. A
 * successful load with a non-empty menu sets the adapter's list and then calls loadVipInfo. Its
 * answer fills the header row at position 0 and the membership and count card at position 1 by
 * finding their item views. Icon, header and card clicks go through onClick, and list rows go
 * through onMenuItemClick. EventBus events, pull-to-refresh and visibility changes start reloads,
 * and pendingRefresh holds one back until the fragment is shown or resumed.
 */
package com.meldenix.study.me;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.me.MeMenuBean;
import com.meldenix.model.me.MeMenuInfo;
import com.meldenix.model.me.MeVipBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.account.LoginActivity;
import com.meldenix.study.account.LoginFirstGuideActivity;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.application.AppContextHolder;
import com.meldenix.study.base.BaseFragment;
import com.meldenix.study.bus.EventSubscriber;
import com.meldenix.study.bus.event.MeDataChangedEvent;
import com.meldenix.study.bus.event.MenuRefreshEvent;
import com.meldenix.study.bus.event.MenuReloadEvent;
import com.meldenix.study.event.ProfileUpdatedEvent;
import com.meldenix.study.me.order.OrderListActivity;
import com.meldenix.study.me.question.QuestionListActivity;
import com.meldenix.study.me.setting.SettingActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.LoadingView;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.CustomImageView;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements View.OnClickListener, EventSubscriber {
    //列表
    @BindView(R.id.me_recycleview)
    RecyclerView meRecyclerView;
    /**
     * The refresh listener calls refreshMenu, and both lazyLoad callbacks end the spinner with
     * finishRefresh.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in setupViews before the first lazyLoad; both lazyLoad and loadVipInfo send their
     * requests through it.
     */
    private MeApi repository;

    /**
     * Starts with null data; row clicks index into its getData(), which is menuList after a
     * successful load.
     */
    private MeMenuAdapter menuAdapter;

    /**
     * This one list is reused for every load and handed to the adapter, so it is cleared when
     * each answer is added.
     */
    private List<MeMenuInfo> menuList = new ArrayList<>();
    /**
     * Set when a MenuRefreshEvent arrives while the menu is empty, or when the message page is
     * opened. onHiddenChanged consumes it in every case, onResume only when the menu is not empty,
     * and each clears it after calling lazyLoad.
     */
    private boolean pendingRefresh;
    /**
     * Item view of row 0, kept once found and never looked up again, so later binds reuse the same
     * view.
     */
    private View headView;
    //卡片
    private CustomImageView ivHead;
    private TextView tvNick;
    private CustomImageView imMedal;
    /**
     * Filled only in bindHeadCard; bindVipCard null-checks it because the vip answer can arrive
     * before the header row has been bound.
     */
    private ImageView imVipHead;
    private CustomImageView imVip;
    private CustomImageView imVipPad;
    private TextView tvOpenVip;
    /**
     * Shown at setup and hidden by both lazyLoad callbacks.
     */
    @BindView(R.id.view_load)
    LoadingView viewLoad;

    @BindView(R.id.rl_head)
    LinearLayout rlHead;
    @BindView(R.id.im_setting)
    CustomImageView imSetting;
    @BindView(R.id.im_sign_in)
    CustomImageView imSignIn;
    @BindView(R.id.rl_message)
    LinearLayout rlMessage;
    @BindView(R.id.im_new_message)
    CustomImageView imNewMessage;
    @BindView(R.id.iv_red_corner)
    ImageView ivRedCorner;
    private RelativeLayout rlVip;

    /**
     * Null until loadVipInfo answers, and set back to null when that request fails; bindVipCard
     * and the card click cases read it.
     */
    private MeVipBean vipBean;
    /**
     * The icon_menu list from the last answer that had a non-empty one; an empty answer leaves the
     * previous list in place.
     */
    private List<MeMenuInfo> iconMenus;
    /**
     * These four are picked out of iconMenus by menu_name in bindIconMenus. A null entry hides the
     * matching icon and turns its click into a no-op.
     */
    private MeMenuInfo settingMenu;
    private MeMenuInfo messageMenu;
    private MeMenuInfo signInMenu;
    private MeMenuInfo medalMenu;
    /**
     * Item view of row 1, cached the same way as headView.
     */
    private View cardView;
    private TextView tvCardCount;
    private LinearLayout llCard;
    private TextView tvCouponCount;
    private LinearLayout llCoupon;
    private TextView tvFundCount;
    private LinearLayout llFund;

    /**
     * True after a failed load or an empty menu; while set, MenuRefreshEvent and onResume defer
     * their reloads instead of running them.
     */
    private boolean emptyMenu;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent, then ButterKnife.bind fills the @BindView fields through
        // MeFragment_ViewBinding.
        rootView = inflater.inflate(R.layout.fragment_me, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setupViews() {
        viewLoad = rootView.findViewById(R.id.view_load);
        viewLoad.setVisibility(View.VISIBLE); //以下操作中再改变可见性

        imSetting.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        imSignIn.setOnClickListener(this);
        // Must exist before lazyLoad at the end of this method, which uses it at once.
        repository = new MeApi(resolveContext());

        //列表
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        meRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter starts empty; lazyLoad later supplies menuList through setList.
        menuAdapter = new MeMenuAdapter(null);
        meRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter, view, position));
        refreshLayout.setRefreshHeader(new BezierRadarHeader(resolveContext()));
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        // The first load runs here, after the adapter and repository it needs have been set up.
        lazyLoad();
    }

    /**
     * 整项的点击事件
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions 0 and 1 are the synthetic header and card entries added in lazyLoad.
        MeMenuInfo bean = menuAdapter.getData().get(position);
        // A login_flag of 1 requires a signed-in user, so a logged-out user is sent to
        // LoginActivity instead. Any other value runs the action directly.
        if (bean.getLogin_flag() == 1) {
            if (isLoggedIn()) {
                handleMenuAction(bean);
            } else {
                startActivity(LoginActivity.class);
            }
        } else {
            handleMenuAction(bean);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshMenu();
    }

    /**
     * 加载菜单列表
     */
    private void lazyLoad() {
        repository.getMeMenu(new RequestCallback<MeMenuBean>() {
            @Override
            public void onSuccess(MeMenuBean result) {
                viewLoad.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                // With no icon menus, rlHead and the previous iconMenus are left as they were.
                if (result != null && !ListUtils.isEmpty(result.getIcon_menu())) {
                    rlHead.setVisibility(View.VISIBLE);
                    iconMenus = result.getIcon_menu();
                    bindIconMenus();
                }
                if (result != null && !ListUtils.isEmpty(result.getMenu())) {
                    emptyMenu = false;
                    // Cleared here, not before the call, so overlapping loads do not append onto
                    // each other.
                    menuList.clear();
                    // These two entries put the header at position 0 and the card at position 1,
                    // the positions bindHeadCard and bindVipCard look up. For example, five server
                    // items make seven rows, with the server items at positions 2 to 6.
                    menuList.add(new MeMenuInfo(1));
                    menuList.add(new MeMenuInfo(2));
                    menuList.addAll(result.getMenu());
                    menuAdapter.setList(menuList);
                    // Vip info is requested only after the list is set, so rows 0 and 1 exist in
                    // the adapter. Their views may still not be laid out when the answer comes.
                    loadVipInfo();
                } else {
                    emptyMenu = true;
                    // The adapter's data is not replaced here, so rows from an earlier successful
                    // load stay in place.
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.setEmptyView(R.layout.empty_search_view);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                viewLoad.setVisibility(View.GONE);
                // Unlike an empty answer, a failure also hides the icon row.
                rlHead.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                menuAdapter.notifyDataSetChanged();
                menuAdapter.setEmptyView(R.layout.empty_system_error_view);
                emptyMenu = true;
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });

    }

    /**
     * 下拉刷新：重新加载菜单列表
     */
    private void refreshMenu() {
        // When the user is not logged in, refreshLogin runs before the reload.
        if (!AppContextHolder.getInstance().isLoggedIn()) {
            refreshLogin();
        }
        lazyLoad();
    }

    /**
     * 加载会员信息后刷新头部和卡片
     */
    private void loadVipInfo() {
        // Success and failure both rebind the header and card, so a failed request hides the
        // counts and the vip banner rather than leaving stale values.
        repository.getMeVip(new RequestCallback<MeVipBean>() {
            @Override
            public void onSuccess(MeVipBean result) {
                vipBean = result;
                bindHeadCard();
                bindVipCard();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                vipBean = null;
                bindHeadCard();
                bindVipCard();
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    private void bindHeadCard() {
        // Before the list is laid out, or while it is scrolled past it, row 0 may have no view. In
        // that case nothing is bound and the lookup is retried on the next call.
        if (headView == null) {
            headView = meRecyclerView.getLayoutManager().findViewByPosition(0);
        }
        if (headView != null) {
            // The child views are looked up again on each call, and their click listeners are
            // attached again each time.
            ivHead = headView.findViewById(R.id.iv_me_head);
            tvNick = headView.findViewById(R.id.tv_user_nick);
            imMedal = headView.findViewById(R.id.im_user_medal);
            imVipHead = headView.findViewById(R.id.im_vip_head);

            ivHead.setOnClickListener(this);
            imMedal.setOnClickListener(this);

            // Logged-in users get avatar and nickname from UserInfoStore, which is why a
            // ProfileUpdatedEvent only needs to call this method.
            if (isLoggedIn()) {
                String headImage = UserInfoStore.getInstance().getHeadImage();
                String nickName = UserInfoStore.getInstance().getNickName();
                ivHead.loadRoundedUrl(headImage, 24.0f, R.drawable.child_default_avatar);
                tvNick.setText(nickName);

                if (medalMenu != null) {
                    //判断是否配置了勋章
                    imMedal.setVisibility(View.VISIBLE);
                    imMedal.loadUrlWithPlaceholder(medalMenu.getIcon(), R.drawable.default_img_169);
                } else {
                    imMedal.setVisibility(View.GONE);
                }
            } else {
                ivHead.setImageResource(R.drawable.child_default_avatar);
                // When logged out, the vip badge is hidden here. When logged in, bindVipCard sets
                // the badge's visibility instead.
                tvNick.setText("未登录");
                imMedal.setVisibility(View.GONE);
                imVipHead.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same lookup-once rule as bindHeadCard, for row 1. The badge block at the end runs
     * even when the card view has not been found.
     */
    private void bindVipCard() {
        if (cardView == null) {
            cardView = meRecyclerView.getLayoutManager().findViewByPosition(1);
        }
        if (cardView != null) {
            tvCardCount = cardView.findViewById(R.id.tv_card_count);
            llCard = cardView.findViewById(R.id.me_ll_card);
            tvCouponCount = cardView.findViewById(R.id.tv_coupon_count);
            llCoupon = cardView.findViewById(R.id.me_ll_coupon);
            tvFundCount = cardView.findViewById(R.id.tv_fund_count);
            llFund = cardView.findViewById(R.id.me_ll_fund);
            rlVip = cardView.findViewById(R.id.rl_vip);
            imVip = cardView.findViewById(R.id.im_vip);
            imVipPad = cardView.findViewById(R.id.im_vip_pad);
            tvOpenVip = cardView.findViewById(R.id.tv_open_vip);

            llCard.setOnClickListener(this);
            llCoupon.setOnClickListener(this);
            llFund.setOnClickListener(this);
            rlVip.setOnClickListener(this);

            if (vipBean != null) {
                if (vipBean.getVip_info() != null) {
                    rlVip.setVisibility(View.VISIBLE);
                    // Whichever poster view the inflated card layout contains is used. imVip takes
                    // precedence, and the pad poster is loaded only when imVip is absent.
                    if (imVip != null) {
                        imVip.loadPosterUrlOrDefault(vipBean.getVip_info().getVip_poster(), 0.45454547f, R.drawable.default_img_169);
                    } else if (imVipPad != null) {
                        imVipPad.loadPosterUrlOrDefault(vipBean.getVip_info().getVip_poster_pad(), 0.29411766f, R.drawable.default_img_169);
                    }
                    if (isLoggedIn()) {
                        // A vip_type of "1" gets the member-centre label and any other value the
                        // open-membership label. Logged-out users get the login label whatever the
                        // type.
                        if ("1".equals(vipBean.getVip_info().getVip_type())) {
                            tvOpenVip.setText("会员中心");
                        } else {
                            tvOpenVip.setText("去开通");
                        }
                    } else {
                        tvOpenVip.setText("去登录");
                    }
                } else {
                    rlVip.setVisibility(View.GONE);
                }
                // Counts are shown whenever a vip answer arrived, even when it has no vip_info.
                showCardCounts();
            } else {
                hideCardCounts();
                rlVip.setVisibility(View.GONE);
            }
        }

        // The badge shows only when vip_type is "1" and the user is logged in. With no vipBean the
        // badge is left as it was.
        if (imVipHead != null && vipBean != null) {
            if (vipBean.getVip_info() != null && "1".equals(vipBean.getVip_info().getVip_type()) && isLoggedIn()) {
                imVipHead.setVisibility(View.VISIBLE);
            } else {
                imVipHead.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The four fields are reset first, so a menu the server drops also disappears. For duplicate
     * names the last entry wins, and names outside the four cases are ignored.
     */
    private void bindIconMenus() {
        settingMenu = null;
        messageMenu = null;
        signInMenu = null;
        medalMenu = null;

        if (!ListUtils.isEmpty(iconMenus)) {
            //循环遍历赋值
            for (MeMenuInfo infoBean : iconMenus) {
                String menuName = infoBean.getMenu_name();
                switch (menuName) {
                    case "SETTING":
                        settingMenu = infoBean;
                        break;
                    case "SYS_MSSAGE":
                        messageMenu = infoBean;
                        break;
                    case "SIGN":
                        signInMenu = infoBean;
                        break;
                    case "HONOR":
                        medalMenu = infoBean;
                        break;
                }
            }

            if (settingMenu != null) {
                imSetting.setVisibility(View.VISIBLE);
                imSetting.setUrl(settingMenu.getIcon());
            } else {
                imSetting.setVisibility(View.GONE);
            }

            if (messageMenu != null) {
                imNewMessage.setVisibility(View.VISIBLE);
                imNewMessage.setUrl(messageMenu.getIcon());
                // The red dot follows show_tip of the message entry from the latest load.
                if (messageMenu.isShow_tip()) {
                    ivRedCorner.setVisibility(View.VISIBLE);
                } else {
                    ivRedCorner.setVisibility(View.GONE);
                }
            } else {
                ivRedCorner.setVisibility(View.GONE);
                imNewMessage.setVisibility(View.GONE);
            }

            if (signInMenu != null) {
                imSignIn.setVisibility(View.VISIBLE);
                imSignIn.setUrl(signInMenu.getIcon());
            } else {
                imSignIn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the count views found by bindVipCard; both callers run only after cardView was found.
     */
    private void hideCardCounts() {
        tvCardCount.setVisibility(View.GONE);
        tvCouponCount.setVisibility(View.GONE);
        tvFundCount.setVisibility(View.GONE);
    }

    private void showCardCounts() {
        tvCardCount.setVisibility(View.VISIBLE);
        tvCouponCount.setVisibility(View.VISIBLE);
        tvFundCount.setVisibility(View.VISIBLE);

        if (vipBean != null) {

            // The length passed on is the number's own digit count, so only the number is styled.
            // Card count 12 gives "12 " with length 2; a coupon amount of 3 gives "3 张" with only
            // "3" styled.
            String cardS = vipBean.getCard_count() + " ";
            tvCardCount.setText(buildCountText(cardS, (vipBean.getCard_count() + "").length()));

            String couponS = vipBean.getCoupon_amount() + " 张";
            tvCouponCount.setText(buildCountText(couponS, (vipBean.getCoupon_amount() + "").length()));

            String fundS = vipBean.getFund_amount() + " 元";
            tvFundCount.setText(buildCountText(fundS, (vipBean.getFund_amount() + "").length()));
        }

    }

    //数字字号改成20SP
    private SpannableStringBuilder buildCountText(String text, int textLength) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the span would take the same
        // style.
        style.setSpan(new AbsoluteSizeSpan(20, true), 0, textLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //改变数字颜色
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(resolveContext(), R.color.black)), 0, textLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(MenuRefreshEvent item) {
        if (!isAdded()) {
            return;
        }
        if (!emptyMenu) {
            lazyLoad();
        } else {
            pendingRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(MenuReloadEvent item) {
        if (!isAdded()) {
            return;
        }
        lazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(MeDataChangedEvent item) {
        if (!isAdded()) {
            return;
        }
        lazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandled(ProfileUpdatedEvent item) {
        if (!isAdded()) {
            return;
        }
        bindHeadCard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (pendingRefresh) {
                lazyLoad();
                pendingRefresh = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is what lets a reload deferred by opening the message page run on return,
        // refreshing its red dot.
        if (pendingRefresh && !emptyMenu) {
            lazyLoad();
            pendingRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        Intent itent;
        // Each case follows the login_flag rule used for list rows. Cases whose backing menu or
        // vipBean is null do nothing beyond their tracking call.
        switch (v.getId()) {
            case R.id.im_setting:
                if (settingMenu != null) {
                    if (settingMenu.getLogin_flag() == 1) {
                        if (isLoggedIn()) {
                            // SettingActivity opens only when the setting entry has sub-items,
                            // which it receives as "menuList".
                            if (!ListUtils.isEmpty(settingMenu.getSub_list())) {
                                itent = new Intent(resolveContext(), SettingActivity.class);
                                itent.putParcelableArrayListExtra("menuList", settingMenu.getSub_list());
                                ActivityStack.getInstance().startActivityFromContext(resolveContext(), itent);
                            }
                        } else {
                            startActivity(LoginActivity.class);
                        }
                    } else {
                        if (!ListUtils.isEmpty(settingMenu.getSub_list())) {
                            itent = new Intent(resolveContext(), SettingActivity.class);
                            itent.putParcelableArrayListExtra("menuList", settingMenu.getSub_list());
                            ActivityStack.getInstance().startActivityFromContext(resolveContext(), itent);
                        }
                    }
                }
                break;
            case R.id.im_sign_in:
                if (signInMenu != null) {
                    if (signInMenu.getLogin_flag() == 1) {
                        if (isLoggedIn()) {
                            // The user id is appended with "&", so action_value is expected to
                            // carry a query string already. The sign-in page is opened with
                            // showBar false; the medal page is not.
                            String url = signInMenu.getAction_value() + "&user_id=" + UserInfoStore.getInstance().getUserId();
                            itent = new Intent(resolveContext(), WebViewActivity.class);
                            itent.putExtra("loadUrl", url);
                            itent.putExtra("showBar", false);
                            ActivityStack.getInstance().startActivityFromContext(resolveContext(), itent);
                        } else {
                            startActivity(LoginActivity.class);
                        }
                    } else {
                        String url = signInMenu.getAction_value() + "&user_id=" + UserInfoStore.getInstance().getUserId();
                        itent = new Intent(resolveContext(), WebViewActivity.class);
                        itent.putExtra("loadUrl", url);
                        itent.putExtra("showBar", false);
                        ActivityStack.getInstance().startActivityFromContext(resolveContext(), itent);
                    }
                }
                break;
            case R.id.im_user_medal:
                if (medalMenu != null) {
                    if (medalMenu.getLogin_flag() == 1) {
                        if (isLoggedIn()) {
                            String url = medalMenu.getAction_value() + "&user_id=" + UserInfoStore.getInstance().getUserId();
                            itent = new Intent(resolveContext(), WebViewActivity.class);
                            itent.putExtra("loadUrl", url);
                            ActivityStack.getInstance().startActivityFromContext(resolveContext(), itent);
                        } else {
                            startActivity(LoginActivity.class);
                        }
                    } else {
                        String url = medalMenu.getAction_value() + "&user_id=" + UserInfoStore.getInstance().getUserId();
                        itent = new Intent(resolveContext(), WebViewActivity.class);
                        itent.putExtra("loadUrl", url);
                        ActivityStack.getInstance().startActivityFromContext(resolveContext(), itent);
                    }
                }
                break;
            case R.id.iv_me_head:
                if (isLoggedIn()) {
                    itent = new Intent(resolveContext(), LoginFirstGuideActivity.class);
                    itent.putExtra("fromType", 2);
                    ActivityStack.getInstance().startActivityFromContext(resolveContext(), itent);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.me_ll_card:
                // The click is tracked before the vipBean check, so it is recorded even when no
                // link can be opened.
                AnalyticsTracker.getInstance().trackMeCard();
                if (vipBean != null) {
                    String cardUrl = vipBean.getCard_url();
                    openUrl(cardUrl);
                }
                break;
            case R.id.me_ll_coupon:
                AnalyticsTracker.getInstance().trackMeCoupon();
                if (vipBean != null) {
                    String couponUrl = vipBean.getCoupon_url();
                    openUrl(couponUrl);
                }
                break;
            case R.id.me_ll_fund:
                AnalyticsTracker.getInstance().trackMeFund();
                if (vipBean != null) {
                    String fundUrl = vipBean.getFund_url();
                    openUrl(fundUrl);
                }
                break;
            case R.id.rl_message:
                if (messageMenu != null) {
                    if (messageMenu.getLogin_flag() == 1) {
                        if (isLoggedIn()) {
                            // Set before opening messages so the menu reloads on resume,
                            // refreshing the red dot.
                            pendingRefresh = true;
                            openWebPage(messageMenu);
                        } else {
                            startActivity(LoginActivity.class);
                        }
                    } else {
                        pendingRefresh = true;
                        openWebPage(messageMenu);
                    }
                }
                break;
            case R.id.rl_vip:
                if (vipBean != null && vipBean.getVip_info() != null) {
                    // openUrl also demands login. Tracking fires only for users whose vip_type is
                    // not "1".
                    openUrl(vipBean.getVip_info().getVip_poster_url());
                    if (!"1".equals(vipBean.getVip_info().getVip_type())) {
                        AnalyticsTracker.getInstance().trackOpenVip();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Action type 1 opens a native screen chosen by action_value, and an unknown value shows an
     * upgrade toast. Type 2 opens a web page, and other types do nothing.
     */
    private void handleMenuAction(MeMenuInfo meMenuBean) {
        if (meMenuBean.getAction_type() == 1) {
            if ("COURSE".equals(meMenuBean.getAction_value())) {// 订单列表
                startActivity(OrderListActivity.class);
            } else if ("QA".equals(meMenuBean.getAction_value())) {// 问题中心
                startActivity(QuestionListActivity.class);
            } else if ("SETTING".equals(meMenuBean.getAction_value())) {// 设置
                startActivity(SettingActivity.class);
            } else if ("WEEKLY".equals(meMenuBean.getAction_value())) {// 微信订阅号
                AnalyticsTracker.getInstance().trackMeWxWeek();
                startActivity(WxSubscriptionActivity.class);
            } else { // 请升级到新版本使用此功能
                ToastUtil.showShortToast(resolveContext(), "请升级到新版本使用此功能");
            }
        } else if (meMenuBean.getAction_type() == 2) {// 跳转外部webview页
            openWebPage(meMenuBean);
        }
    }

    /**
     * Takes a Class rather than an Intent. All launches in this class go through ActivityStack
     * with the fragment's context.
     */
    private void startActivity(Class activity) {
        Intent intent = new Intent(resolveContext(), activity);
        ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
    }

    /**
     * Does no login check itself; callers check login_flag first.
     */
    private void openWebPage(MeMenuInfo meMenuBean) {
        String url = meMenuBean.getAction_value() + "&user_id=" + UserInfoStore.getInstance().getUserId();
        Intent intent = new Intent(resolveContext(), WebViewActivity.class);
        intent.putExtra("loadUrl", url);
        ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
    }

    /**
     * Does nothing for an empty URL and always requires login. For example, "p?a=1" with user id
     * 42 loads "p?a=1&plat_from=app&user_id=42".
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isLoggedIn()) {
            String userId = "&user_id=" + UserInfoStore.getInstance().getUserId();
            Intent intent = new Intent(resolveContext(), WebViewActivity.class);
            intent.putExtra("loadUrl", url + "&plat_from=app" + userId);
            ActivityStack.getInstance().startActivityFromContext(resolveContext(), intent);
        } else {
            startActivity(LoginActivity.class);
        }
    }

}
