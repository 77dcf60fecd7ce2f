/*
 * Supplies one image page per URL to a ViewPager: instantiateItem inflates a CustomImageView,
 * sizes it and adds it to the container, destroyItem removes that same view, and isViewFromObject
 * matches pages because the returned key object is the view itself.
 */
package com.meldenix.study.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meldenix.study.R;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.ui.CustomImageView;

import java.util.List;

public class CourseBannerPagerAdapter extends PagerAdapter {

    private List<String> images;

    public CourseBannerPagerAdapter(List<String> imageUrls) {
        images = imageUrls;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final CustomImageView imageView = (CustomImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.banner_image,
                null);
        android.view.ViewGroup.LayoutParams params = container.getLayoutParams();
        // Height is 9/16 of the screen width, e.g. 1080 gives 607 after integer division; the
        // container's own LayoutParams object is edited and then handed to the image.
        params.height = ApiUrls.screenWidth * 9 / 16;
        imageView.setLayoutParams(params);
        imageView.loadUrlOrDefault(images.get(position), R.drawable.default_img_169);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CustomImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
