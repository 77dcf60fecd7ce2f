/*
 * Renders each CourseInfo as a row of the course list: a rounded cover image with a fallback
 * drawable, and text for name, description, age range and chapter count.
 */
package com.meldenix.study.course;

import com.meldenix.model.course.CourseInfo;
import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseListAdapter extends BaseQuickAdapter<CourseInfo, BaseViewHolder> {

    public CourseListAdapter(List<CourseInfo> data) {
        super(R.layout.recycler_item_search_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfo item) {
        CustomImageView iv = helper.getView(R.id.iv_item_course_list_pic);
        iv.loadRoundedUrl(item.getCourse_pic(), 4.0F, R.drawable.default_img_43);
        helper.setText(R.id.tv_item_course_list_name, item.getCourse_name());
        helper.setText(R.id.tv_item_course_list_update_des, item.getCourse_desc());
        // Joins the two ages with a dash and appends the localized age word, e.g. 3 and 6 give
        // "3-6" followed by that string.
        helper.setText(R.id.tv_item_course_list_age_label, item.getAge_begin() + "-" + item.getAge_end() + getContext().getString(R.string.age));
        helper.setText(R.id.tv_item_course_list_num_label, item.getCourse_cnt() + getContext().getString(R.string.chapters));
    }
}
