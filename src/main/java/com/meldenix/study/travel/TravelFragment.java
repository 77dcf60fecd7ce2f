/*
 * A two-tab screen that swaps between a course sign-up fragment and a class album fragment under a
 * MagicIndicator tab bar. setupViews creates both child fragments, shows the first through
 * switchTab, then builds the navigator. Each title tap calls handlePageSelected and switchTab with
 * the same index, so the indicator line and the visible fragment stay together. The titles and
 * fragments lists run in parallel: index i in one matches index i in the other.
 */
package com.meldenix.study.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.base.BaseFragment;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TravelFragment extends BaseFragment {
    @BindView(R.id.travel_magic_indicator)
    MagicIndicator travelMagicIndicator;

    /**
     * Filled once in setupViews. switchTab indexes it directly, so a position must lie in 0 to
     * size - 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private net.lucode.hackware.magicindicator.FragmentContainerHelper navigatorHelper;
    private FragmentManager fragmentManager;

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_travel,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    protected void setupViews() {
        titles.add("选课报名");
        titles.add("班级相册");
        ClassEnterFragment enterFragment = new ClassEnterFragment();
        enterFragment.setFallbackContext(resolveContext());
        fragments.add(enterFragment);
        ClassPhotoFragment classPhotoFragment = new ClassPhotoFragment();
        classPhotoFragment.setFallbackContext(resolveContext());
        fragments.add(classPhotoFragment);
        // The host activity's manager is used, so the tabs are added into R.id.travel_container as
        // the activity's fragments rather than as children of this one.
        fragmentManager = getActivity().getSupportFragmentManager();
        navigatorHelper = new net.lucode.hackware.magicindicator.FragmentContainerHelper();
        // Matches the switchTab(0) below so the first tab starts out selected.
        navigatorHelper.handlePageSelected(0);
        switchTab(0);
        CommonNavigator commonNavigator = new CommonNavigator(resolveContext());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter(){
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Each title gets an equal share of the screen width, e.g. 1080 px / 2 titles =
                // 540 px.
                simplePagerTitleView.setWidth(ApiUrls.screenWidth/titles.size());
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context,R.color.color_000000));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context,R.color.pager_sel));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(v -> onTitleClick(index,v));
                return simplePagerTitleView;
            }

            private void onTitleClick(int index,View view) {
                navigatorHelper.handlePageSelected(index);
                switchTab(index);
            }


            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the line keeps this fixed 20 dp width instead of following the
                // title's width.
                linePagerIndicator.setLineWidth(DensityUtils.dpToPx(context,20));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(ContextCompat.getColor(context,R.color.pager_sel));
                return linePagerIndicator;
            }

        });
        travelMagicIndicator.setNavigator(commonNavigator);
        navigatorHelper.attachMagicIndicator(travelMagicIndicator);
    }

    /**
     * Hides every other fragment that is already added, then shows the target if it was added
     * before or adds it the first time. Hidden fragments keep their views and state. commit()
     * schedules the transaction rather than running it at once.
     */
    public void switchTab(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int count  = fragments.size();
        for (int i = 0; i < count; i++) {
            if (i != position) {
                Fragment fragment = fragments.get(i);
                // A fragment that was never added is skipped, since there is nothing to hide yet.
                if (fragment.isAdded()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.travel_container, fragment);
        }
        fragmentTransaction.commit();
    }
}
