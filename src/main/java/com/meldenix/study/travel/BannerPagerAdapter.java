/*
 * Feeds a ViewPager with one inflated image page per ClassADInfoBean in the list given at
 * construction. instantiateItem returns the page view itself as the key, so isViewFromObject
 * compares by identity and destroyItem removes that same view. A tap first records an analytics
 * event. It then sends a signed-out user to login, or opens the banner's URL in WebViewActivity
 * with the user id and a timestamp appended.
 */
package com.meldenix.study.travel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meldenix.model.activityiclass.ClassADInfoBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.account.LoginActivity;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.ui.CustomImageView;

import java.util.List;

public class BannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

	/**
	 * Held by reference and must not be null, since getCount calls size() on it on each pass.
	 */
	private List<ClassADInfoBean> banners;

	public BannerPagerAdapter(List<ClassADInfoBean> lstBanners) {
		this.banners = lstBanners;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.banner_study, null);

		CustomImageView imageView = view.findViewById(R.id.home_banner_image);
		imageView.loadRoundedUrl(banners.get(position).getImage(), 4.0f, R.drawable.default_img_169);//圆角
		container.addView(view);
		// The position is captured for each page, and the click reads banners.get(position) at tap
		// time, so the list must still hold that index.
		imageView.setOnClickListener(v -> onBannerClick(position,container,v));
		return view;
	}

	private void onBannerClick(int position,ViewGroup container,View view) {
		ClassADInfoBean bannersBean = banners.get(position);
		AnalyticsTracker.getInstance().trackClassBanner(bannersBean);
		// Tracking runs before this check, so taps from signed-out users are counted too.
		if (TextUtils.isEmpty(UserInfoStore.getInstance().getUserId())) {
			Intent intent = new Intent(container.getContext(), LoginActivity.class);
			ActivityStack.getInstance().startActivityFromContext(container.getContext(),intent);
			return;
		}
		// Once signed in, a banner with an empty or null URL does nothing beyond the tracking
		// call.
		if(!TextUtils.isEmpty(bannersBean.getUrl())) {
			String loadUrl = bannersBean.getUrl();
			// Both parameters are joined with "&", e.g. "page?a=1" with user 42 becomes
			// "page?a=1&user_id=42&v=<current millis>".
			String uid = "&user_id=" + UserInfoStore.getInstance().getUserId();
			String currentTimeMillis = "&v=" + System.currentTimeMillis();
			Intent intent = new Intent(container.getContext(), WebViewActivity.class);
			intent.putExtra("loadUrl", (loadUrl + uid + currentTimeMillis));
			ActivityStack.getInstance().startActivityFromContext(container.getContext(),intent);
		}
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

}
