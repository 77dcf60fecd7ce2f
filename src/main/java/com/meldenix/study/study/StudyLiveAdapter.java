/*
 * Binds live sessions to rows. Each row shows a countdown to the session start, or a live-now
 * label, plus course name, item name, time span and age range.
 */
package com.meldenix.study.study;

import com.meldenix.model.course.CourseInfo;
import com.meldenix.study.R;
import com.meldenix.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class StudyLiveAdapter extends BaseQuickAdapter<CourseInfo, BaseViewHolder> {
    public StudyLiveAdapter(List<CourseInfo> itemlist) {
        super(R.layout.item_study_plan_live, itemlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfo item) {
        // A null item leaves the row's texts as they were.
        if (item != null) {
            // The start time is compared with now, formatted as "yyyy-MM-dd HH:mm:ss"; a null
            // result is shown as "正在直播" and any other result as "倒计时 " plus that text.
            String timeSince = DateUtils.timeSince(item.getItem_start_time(), DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            if (timeSince == null) {
                helper.setText(R.id.tv_title_left, "正在直播");
            } else {
                helper.setText(R.id.tv_title_left, "倒计时 " + timeSince);
            }
            helper.setText(R.id.tv_title, item.getCourse_name());
            helper.setText(R.id.tv_desc, item.getItem_name());
            helper.setText(R.id.tv_time, item.getBegin_time() + "-" + item.getEnd_time());
            // Ages are joined into one label, so 3 and 6 give "适合3-6岁".
            helper.setText(R.id.tv_age, "适合" + item.getAge_begin() + "-" + item.getAge_end() + "岁");
        }
    }
}
