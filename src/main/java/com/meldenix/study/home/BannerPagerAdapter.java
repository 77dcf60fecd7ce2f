/*
 * Shows one rounded cover image per HomeItemInfo in a ViewPager and turns a tap on an image into
 * an activity launch. instantiateItem inflates the image, adds it to the container and returns the
 * view itself as the page key. isViewFromObject checks that key by identity, and destroyItem
 * removes it again. A tap looks up the item at the captured position and picks the target screen
 * from its action type. It records an analytics event and then starts the screen through
 * ActivityStack.
 */
package com.meldenix.study.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meldenix.model.home.HomeItemInfo;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.course.CourseDetailsActivity;
import com.meldenix.study.course.CourseListActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.ui.CustomImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, so getCount and every click read whatever the list holds at that moment.
     */
    private List<HomeItemInfo> mBannerList;

    public BannerPagerAdapter(List<HomeItemInfo> mBannerList) {
        this.mBannerList = mBannerList;
    }

    @Override
    public int getCount() {
        return mBannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        CustomImageView imageView = (CustomImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.banner_image, null);
        imageView.loadRoundedUrl(mBannerList.get(position).getCover_url(),
                10f, R.drawable.default_img_169);

        // The position is fixed when the page is created, but the item is looked up only when the
        // tap happens.
        imageView.setOnClickListener(v -> onBannerClick(position, container, v));
        container.addView(imageView);
        return imageView;
    }

    private void onBannerClick(int position, ViewGroup container, View v) {
        HomeItemInfo item = mBannerList.get(position);
        Intent intent = null;
        // Type 1 opens course details with the value as courseId, type 2 opens a web page, and
        // type 3 opens a course list with the value as classifyId. Any other type leaves intent
        // null, so nothing starts.
        switch (item.getAction_type()) {
            case 1:
                intent = new Intent(container.getContext(), CourseDetailsActivity.class);
                intent.putExtra("courseId", item.getAction_value());
                AnalyticsTracker.getInstance().trackHomeCourseItem(item);
                break;
            case 2:
                intent = new Intent(container.getContext(), WebViewActivity.class);
                // An empty user id becomes "0". The appended parameters start with "&", so the
                // action value must already carry a query string: value "page?id=5" with no user
                // gives "page?id=5&user_id=0&plat_from=app".
                String userId = TextUtils.isEmpty(UserInfoStore.getInstance().getUserId()) ? "0" : UserInfoStore
                        .getInstance().getUserId();
                intent.putExtra("loadUrl", item.getAction_value() + "&user_id=" + userId + "&plat_from=app");
                AnalyticsTracker.getInstance().trackHomeCourseItem(item);
                break;
            case 3:
                intent = new Intent(container.getContext(), CourseListActivity.class);
                intent.putExtra("classifyId", item.getAction_value());
                AnalyticsTracker.getInstance().trackHomeClassify(item);
                break;
            default:
                break;
        }
        // A null intent means the action type matched no case, so the tap is ignored.
        if (intent != null) {
            ActivityStack.getInstance().startActivityFromContext(container.getContext(), intent);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always matches.
        container.removeView((CustomImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
