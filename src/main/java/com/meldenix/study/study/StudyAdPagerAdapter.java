/*
 * Shows a list of ad banners in a ViewPager, one rounded image per page, and opens a screen when a
 * banner is tapped. The tapped ad's jump type picks the target screen: course details, an in-app
 * web page or a course list. The ad's url field is passed to that screen as its extra. Each page
 * is added to the container when it is created and removed when it is destroyed, and the page view
 * itself is the key returned to the pager.
 */
package com.meldenix.study.study;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.meldenix.model.study.StudyAdBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.course.CourseDetailsActivity;
import com.meldenix.study.course.CourseListActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.ui.CustomImageView;

import java.util.List;

public class StudyAdPagerAdapter extends PagerAdapter {

    private List<StudyAdBean> ads;

    public StudyAdPagerAdapter(List<StudyAdBean> ads) {
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // The list is read directly, so a null list given to the constructor throws here.
        return ads.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.banner_study, null);
        CustomImageView imageView = view.findViewById(R.id.home_banner_image);
        imageView.loadRoundedUrl(ads.get(position).getImage(), 10, R.drawable.default_img_169);
        container.addView(view);
        // The lambda captures this page's position, so each banner opens its own ad.
        imageView.setOnClickListener(v -> onBannerClick(position, container, v));
        return view;
    }

    /**
     * 打开广告对应的页面
     */
    private void onBannerClick(int position, ViewGroup container, View view) {
        Intent intent = null;
        StudyAdBean ad = ads.get(position);
        switch (ad.getJump_type()) {
            case 1://课程
                intent = new Intent(container.getContext(), CourseDetailsActivity.class);
                intent.putExtra("courseId", ad.getUrl());
                break;
            case 2://h5
                intent = new Intent(container.getContext(), WebViewActivity.class);
                // The user id and platform are appended with '&', so they extend the query string
                // already in the url; with no stored id, 0 is sent, giving
                // "...&user_id=0&plat_from=app".
                intent.putExtra("loadUrl", ad.getUrl() + "&user_id=" + (TextUtils.isEmpty(UserInfoStore.getInstance().getUserId()) ? 0 : UserInfoStore.getInstance().getUserId()) + "&plat_from=app");
                break;
            case 3://课程分类
                intent = new Intent(container.getContext(), CourseListActivity.class);
                intent.putExtra("classifyId", ad.getUrl());
                break;


        }
        // A jump type other than 1, 2 or 3 leaves the intent null, so the tap does nothing.
        if (intent != null) {
            ActivityStack.getInstance().startActivityFromContext(container.getContext(), intent);
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity, because instantiateItem returns the inflated view itself as the
        // page key.
        return view == object;
    }
}
