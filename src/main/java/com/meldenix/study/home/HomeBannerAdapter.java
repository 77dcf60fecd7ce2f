/*
 * Pages a list of home items into a ViewPager as banner cards. instantiateItem inflates one card
 * per position, binds cover, title, subtitle and an optional button, and wires taps to either a
 * course-details screen or a video player. destroyItem removes the card again. The inflated root
 * view is itself the page key, which isViewFromObject matches by identity. Each page is narrower
 * than the pager, so the neighbouring cards show at the edge.
 */
package com.meldenix.study.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.meldenix.model.home.HomeItemInfo;
import com.meldenix.study.R;
import com.meldenix.study.course.CourseDetailsActivity;
import com.meldenix.study.play.PlayerVodSingleActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.ui.CustomImageView;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {
    private List<HomeItemInfo> items;
    private Context context;

    public HomeBannerAdapter(List<HomeItemInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the page count the pager asks for.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with no parent and added to the container only at the end, once every view is
        // bound.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.item_big_play, null);
        TextView btn_buy = (TextView) root.findViewById(R.id.tv_big_live_buy);
        TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
        TextView tv_title_sub = root.findViewById(R.id.tv_title_sub);
        CustomImageView im_cover_pic = root.findViewById(R.id.im_cover_pic);
        ImageView im_start = root.findViewById(R.id.im_start);
        HomeItemInfo item = items.get(position);
        im_cover_pic.loadPosterUrl(item.getCover_url(), 0.5625f, 10, R.drawable.default_img_169);
        // The cover and the buy button share this listener; if the action value is empty or null,
        // a tap does nothing.
        View.OnClickListener openCourse = view -> {
            if (!TextUtils.isEmpty(item.getAction_value())) {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("courseId", item.getAction_value());
                ActivityStack.getInstance().startActivityFromContext(context, intent);
                AnalyticsTracker.getInstance().trackHomeCourseItem(item);
            }
        };
        im_cover_pic.setOnClickListener(openCourse);
        btn_buy.setOnClickListener(openCourse);
        // The play icon opens the player whatever the action type, passing the item's video URL,
        // name and cover as extras.
        im_start.setOnClickListener((v) -> {
            Intent intent = new Intent(context, PlayerVodSingleActivity.class);
            intent.putExtra("videoUrl", item.getVideo_url());
            intent.putExtra("videoTitle", item.getItem_name());
            intent.putExtra("videoCover", item.getCover_url());
            ActivityStack.getInstance().startActivityWithoutAnim(context, intent);
            AnalyticsTracker.getInstance().trackHomePlay(item);
        });
        // The button is hidden when the action type is 0 or the button text is empty; for example,
        // type 2 with text "Buy" shows a visible "Buy" button.
        if (item.getAction_type() == 0 || TextUtils.isEmpty(item.getButton_text())) {
            btn_buy.setVisibility(View.GONE);
        } else {
            btn_buy.setText(item.getButton_text());
            btn_buy.setVisibility(View.VISIBLE);
        }
        tv_title.setText(item.getItem_name());
        // An empty or null description is replaced by an empty string rather than passed to the
        // view.
        if (TextUtils.isEmpty(item.getItem_desc())) {
            tv_title_sub.setText("");
        } else {
            tv_title_sub.setText(item.getItem_desc());
        }
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root returned by instantiateItem, so the cast to RelativeLayout holds.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public float getPageWidth(int position) {
        // 1 - 0.02 * 3 = 0.94, so each page takes 94% of the pager width and the next card fills
        // the remaining 6%.
        return (float) (1 - 0.02 * 3);
    }
}
