/*
 * Hosts four bottom-navigation tabs (home, travel, study, me), each a fragment kept in a
 * HomeDetailState under a string tag in the tabs map. Navigation clicks and the launch intent's
 * "fragmentTag" extra both go through switchTab. switchTab hides the current fragment, adds the
 * target fragment on first use or shows it again, and records the tag in currentTag. After
 * start-up, a menu request fetches a name and two icon URLs per tab. Each icon result flows
 * through IconLoadCallback and updateTab into the tab state, and refreshMenuItem then redraws the
 * matching menu item. A second back press within five seconds releases the sound player and
 * unregisters all event-bus subscribers before the key reaches the superclass.
 */
package com.meldenix.study.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldenix.model.home.HomeMenuResponse;
import com.meldenix.study.R;
import com.meldenix.study.api.HomeApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.bus.EventBusHelper;
import com.meldenix.study.bus.EventSubscriber;
import com.meldenix.study.me.MeFragment;
import com.meldenix.study.study.StudyFragment;
import com.meldenix.study.travel.TravelFragment;
import com.meldenix.study.util.SoundPlayer;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.CustomImageView;
import com.meldenix.util.ListUtils;
import com.meldenix.util.Logger;
import com.meldenix.util.callback.RequestCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements EventSubscriber, BottomNavigationView.OnNavigationItemSelectedListener {
    private static final String TAG_HOME = "Home";//首页
    private static final String TAG_MINE = "Me";//我的
    private static final String TAG_TRAVEL = "travel";
    private static final String TAG_STUDY = "study";

    /**通过标签识别当前展示的fragment*/
    private String currentTag;
    /**
     * Milliseconds allowed between two back presses for the second one to exit; see onKeyDown.
     */
    private int backPressInterval = 5000;
    /**
     * Tab states keyed by the TAG_ constants, filled once in initFragments; switchTab ignores any
     * tag that is missing here.
     */
    private Map<String, HomeDetailState> tabs = new HashMap<>(16);

    /**变量*/
    private FragmentManager fragmentManager;

    /**UI*/
    private BottomNavigationView bottomNav;
    private HomeFragment homeFragment;
    private TravelFragment travelFragment;
    private StudyFragment studyFragment;
    private MeFragment meFragment;


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true lets the view mark the tapped item as selected; an unknown id returns
        // false and the selection stays where it was.
        switch (item.getItemId()) {
            //点击首页
            case R.id.ll_home:
                switchTab(TAG_HOME);
                return true;
            case R.id.ll_travel:
                switchTab(TAG_TRAVEL);
                return true;
            //点击学习
            case R.id.ll_study:
                switchTab(TAG_STUDY);
                return true;
            //点击我
            case R.id.ll_me:
                switchTab(TAG_MINE);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void initView() {
        bottomNav = findViewById(R.id.home_bottom_layout);
        // A null tint list draws icons in their own colors, so downloaded bitmaps appear as they
        // are instead of being tinted.
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(this);
        //初始化fragment
        initFragments();
    }

    private void initFragments() {
        // All four fragments are created up front but not added; switchTab adds each one to the
        // container the first time its tab is shown.
        homeFragment = new HomeFragment();
        homeFragment.setFallbackContext(this);
        travelFragment = new TravelFragment();
        travelFragment.setFallbackContext(this);
        studyFragment = new StudyFragment();
        studyFragment.setFallbackContext(this);
        meFragment = new MeFragment();
        meFragment.setFallbackContext(this);
        tabs.put(TAG_HOME, new HomeDetailState(homeFragment));
        tabs.put(TAG_TRAVEL, new HomeDetailState(travelFragment));
        tabs.put(TAG_STUDY, new HomeDetailState(studyFragment));
        tabs.put(TAG_MINE, new HomeDetailState(meFragment));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不调用super，不保存实例状态
    }

    @Override
    protected void initData() {
        // switchTab uses fragmentManager, so it must be set before the intent picks the first tab.
        fragmentManager = getSupportFragmentManager();
        handleIntent(getIntent());
        // Menu loading starts after the first tab is shown; its results only restyle menu items
        // and never switch tabs.
        loadHomeMenu();
    }

    //根据intent中的标签切换到对应的fragment，默认首页
    private void handleIntent(Intent intent) {
        String initTag = intent.getStringExtra("fragmentTag");
        // An unknown tag, for example "settings", passes this null check, but switchTab then
        // returns without showing any fragment.
        if (initTag == null) initTag = TAG_HOME;
        switchTab(initTag);
    }

    @MainThread
    public void switchTab(String tag) {
        // Switching to the tab already shown does nothing, so repeated taps do not build a new
        // transaction.
        if (!tabs.containsKey(tag)) return;
        if (tag.equals(currentTag)) return;
        HomeDetailState toState = tabs.get(tag);
        // On the first switch currentTag is still null, so this lookup yields null; fromState is
        // only used when a fragment was found under currentTag.
        HomeDetailState fromState = tabs.get(currentTag);
        //这里隐藏的fragment
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fromFragment = fragmentManager.findFragmentByTag(currentTag);
            if (fromFragment != null) {
                fragmentTransaction.hide(fromFragment);
                fromState.setSelected(false);
                refreshMenuItem(fromState);
            }
            //这里显示toFragment
            Fragment toFragment = fragmentManager.findFragmentByTag(tag);
            // A fragment not yet in the manager is added from its prebuilt instance under its tag,
            // so later lookups by tag find it; the visible flag records that it was added.
            if (null == toFragment && !tabs.get(tag).isVisible()) {
                toFragment = tabs.get(tag).getFragment();//新建对象
                fragmentTransaction.add(R.id.home_container, toFragment, tag);
                toState.setVisible(true);//添加过
            } else if (toFragment != null && toFragment.isHidden()) {//toFragment有值的情况
                fragmentTransaction.show(toFragment);
            }
            fragmentTransaction.commit();
            //请务必等到提交结束后，再修改标志位
            if (toFragment != null) {
                toState.setSelected(true);
                refreshMenuItem(toState);
                updateMenuChecked(tag);
                //记录当前标签
                currentTag = tag;
            }
        } catch (Exception e) {
            // A failure while building or committing the transaction is only logged, and
            // currentTag stays on the previous tab.
            Logger.errorWithThrowable("replace fragment error!", e);
        }
    }

    //设置bottomNavigationView选重
    private void updateMenuChecked(String tag) {
        // Positions 0 to 3 follow the same order as the indexes updateTab uses for home, travel,
        // study and me.
        switch (tag) {
            case TAG_HOME:
                bottomNav.getMenu().getItem(0).setChecked(true);
                break;
            case TAG_TRAVEL:
                bottomNav.getMenu().getItem(1).setChecked(true);
                break;
            case TAG_STUDY:
                bottomNav.getMenu().getItem(2).setChecked(true);
                break;
            case TAG_MINE:
                bottomNav.getMenu().getItem(3).setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the hint shows at t=10000; a press at 13000 is 3000 ms later, not over
            // 5000, so it exits; a press at 16000 is 6000 ms later, so it shows the hint again and
            // restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > backPressInterval) {
                ToastUtil.showShortToast(HomeActivity.this, getString(R.string.quit_again_click));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // These releases happen only on the confirming press, just before the key reaches
                // the superclass.
                SoundPlayer.getInstance(this).release();
                EventBusHelper.getInstance().unregisterAll();
            }
        }

        // Keys other than back, and the confirming back press, go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    //首页图标
    private void loadHomeMenu() {
        // This single view, built on the application context, performs every icon download below.
        CustomImageView customImageView = new CustomImageView(getApplicationContext());
        new HomeApi(HomeActivity.this).getHomeMenu(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                handleMenuResponse((HomeMenuResponse) result);
            }

            public void handleMenuResponse(HomeMenuResponse response) {
                if (response != null) {
                    List<HomeMenuResponse.IconListBean> iconListBeans = response.getIcon_list();
                    // An empty or missing icon list leaves the default menu unchanged.
                    if (ListUtils.isEmpty(iconListBeans)) return;
                    for (HomeMenuResponse.IconListBean iconBean : iconListBeans) {
                        // When either URL is missing, only the name is applied: updateTab stores a
                        // null unchecked icon, and because refreshMenuItem needs both bitmaps, the
                        // current icon stays.
                        if (TextUtils.isEmpty(iconBean.getIcon_checked()) ||
                                TextUtils.isEmpty(iconBean.getIcon_unchecked())) {
                            if (!TextUtils.isEmpty(iconBean.getName())) {//如果没有url并且名字不为空时，修改名字
                                // seq_no counts from 1: seq_no 3 gives index 2, the study tab;
                                // values outside 1 to 4 fall into updateTab's default case and are
                                // ignored.
                                updateTab(iconBean.getSeq_no() - 1, null, iconBean.getName(), false);
                            }
                            continue;
                        }
                        // Checked and unchecked images load separately; the menu icon changes only
                        // after both callbacks have stored a bitmap.
                        customImageView.loadBitmap(iconBean.getIcon_checked(),
                                new IconLoadCallback(iconBean, HomeActivity.this, true));
                        customImageView.loadBitmap(iconBean.getIcon_unchecked(),
                                new IconLoadCallback(iconBean, HomeActivity.this, false));
                    }
                }
            }

            @Override
            public void onFailure(int stateCode, String stateTxt) {
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * The activity is held weakly, so a pending download does not keep it reachable; if it has
     * been collected, the result is dropped.
     */
    private static class IconLoadCallback implements CustomImageView.BitmapLoadCallback {
        private boolean checked;
        private WeakReference<HomeActivity> activityRef;
        private HomeMenuResponse.IconListBean iconBean;

        IconLoadCallback(HomeMenuResponse.IconListBean iconBean, HomeActivity homeActivity, boolean checked) {
            this.iconBean = iconBean;
            this.activityRef = new WeakReference<>(homeActivity);
            this.checked = checked;
        }

        @Override
        public void onResult(Bitmap bitmap) {
            HomeActivity homeActivity = activityRef.get();
            if (homeActivity != null && iconBean != null) {
                homeActivity.updateTab(iconBean.getSeq_no() - 1, bitmap, iconBean.getName(), checked);
            }
        }
    }

    /**
     * Each case maps a zero-based index to one tab state and stores the bitmap in the slot picked
     * by checked. It records the index as the page index refreshMenuItem uses to find the menu
     * item, and falls back to the built-in title when name is empty.
     */
    private void updateTab(int index, Bitmap bitmap, String name, boolean checked) {
        switch (index) {
            case 0:
                HomeDetailState state = tabs.get(TAG_HOME);
                if (state != null) {
                    if (checked) {
                        state.setCheckedIcon(bitmap);
                    } else {
                        state.setUncheckedIcon(bitmap);
                    }
                    state.setPageIndex(index);
                    state.setTitle(TextUtils.isEmpty(name) ? getString(R.string.fragment_tag_home) : name);
                    refreshMenuItem(state);
                }
                break;
            case 1:
                HomeDetailState stateTravel = tabs.get(TAG_TRAVEL);
                if (stateTravel != null) {
                    if (checked) {
                        stateTravel.setCheckedIcon(bitmap);
                    } else {
                        stateTravel.setUncheckedIcon(bitmap);
                    }
                    stateTravel.setPageIndex(index);
                    stateTravel.setTitle(TextUtils.isEmpty(name) ? getString(R.string.fragment_tag_travel) : name);
                    refreshMenuItem(stateTravel);
                }
                break;
            case 2:
                HomeDetailState stateStudy = tabs.get(TAG_STUDY);
                if (stateStudy != null) {
                    if (checked) {
                        stateStudy.setCheckedIcon(bitmap);
                    } else {
                        stateStudy.setUncheckedIcon(bitmap);
                    }
                    stateStudy.setPageIndex(index);
                    stateStudy.setTitle(TextUtils.isEmpty(name) ? getString(R.string.fragment_tag_study) : name);
                    refreshMenuItem(stateStudy);
                }
                break;
            case 3:
                HomeDetailState me = tabs.get(TAG_MINE);
                if (me != null) {
                    if (checked) {
                        me.setCheckedIcon(bitmap);
                    } else {
                        me.setUncheckedIcon(bitmap);
                    }
                    me.setPageIndex(index);
                    me.setTitle(TextUtils.isEmpty(name) ? getString(R.string.fragment_tag_me) : name);
                    refreshMenuItem(me);
                }
                break;
            default:
                break;
        }
    }

    //刷新底部菜单项的图标和标题
    private void refreshMenuItem(HomeDetailState state) {
        if (state != null) {
            MenuItem item = getMenuItem(state.getPageIndex());
            if (item != null) {
                // Both bitmaps are needed so the icon can swap when the tab is selected; until
                // then the existing icon is kept rather than replaced.
                if (state.getCheckedIcon() != null && state.getUncheckedIcon() != null) {//当空的时候，可以不覆盖
                    // The selected flag is set by switchTab, so the tab being shown gets the
                    // checked image.
                    if (state.isSelected()) {
                        item.setIcon(new BitmapDrawable(getResources(), state.getCheckedIcon()));
                    } else {
                        item.setIcon(new BitmapDrawable(getResources(), state.getUncheckedIcon()));
                    }
                }
                // An empty title keeps the menu item's current title.
                if (!TextUtils.isEmpty(state.getTitle())) {
                    item.setTitle(state.getTitle());
                }
            }
        }
    }

    //按下标取菜单项，越界返回null
    private MenuItem getMenuItem(int index) {
        // Example: with four items, index 3 returns the last item and index 4 returns null.
        return bottomNav.getMenu().size() > index ?
                bottomNav.getMenu().getItem(index) : null;
    }
}
