/*
 * Binds courses from the study plan to image rows. A single status string passed at construction
 * decides which extra widgets every row shows. All optional widgets are hidden first. The status
 * then reveals either a progress bar and episode text, a count of current learners, or a
 * completion icon and message.
 */
package com.meldenix.study.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldenix.model.study.StudyPlanNewBean;
import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StudyPlanCourseAdapter extends BaseQuickAdapter<StudyPlanNewBean.CourseBean, BaseViewHolder> {

    /**
     * Holds one status for the whole adapter, so all rows share the same layout mode.
     */
    private String status;

    public StudyPlanCourseAdapter(List<StudyPlanNewBean.CourseBean> itemlist, String status) {
        super(R.layout.item_study_image, itemlist);
        this.status = status;

    }

    @Override
    protected void convert(BaseViewHolder helper, StudyPlanNewBean.CourseBean item) {
        CustomImageView imageView = helper.getView(R.id.item_image);
        imageView.loadRoundedUrl(item.getSub_pic(), 4, R.drawable.default_img_169);
        helper.setText(R.id.tv_title, item.getCourse_name());
        ProgressBar progressbar = helper.getView(R.id.progressbar_my_course);
        TextView tv_progress_desc = helper.getView(R.id.tv_progress_desc);//学习进度
        ImageView im_study_status = helper.getView(R.id.im_study_status);//活动状态
        TextView tv_current_study = helper.getView(R.id.tv_current_study);//正在学习
        // Rows are recycled, so every optional widget is hidden first and each case shows only its
        // own.
        progressbar.setVisibility(View.GONE);
        tv_progress_desc.setVisibility(View.GONE);
        im_study_status.setVisibility(View.GONE);
        tv_current_study.setVisibility(View.GONE);
        int progress;
        // A switch on a String throws on null, so status must be set; values other than 1 to 4
        // show only image and title.
        switch (status) {
            case "1":
                progressbar.setVisibility(View.VISIBLE);
                // Finished counts at or above the total clamp to 100, which also covers a total of
                // 0 when the finished count is 0 or more.
                if (item.getFinish_cnt() >= item.getCourse_cnt()) {
                    progress = 100;
                } else {
                    // The float keeps the fraction before truncation, so 3 of 8 gives 0.375 times
                    // 100, which is 37.5, shown as 37.
                    progress = (int) (item.getFinish_cnt() * 1F / item.getCourse_cnt() * 100);
                }
                progressbar.setProgress(progress);
                // No current item, or an index of -1, leaves the episode text hidden.
                if (item.getCur_course_item() == null || item.getCur_course_item().getItem_index() == -1) {
                    tv_progress_desc.setVisibility(View.GONE);
                } else {
                    tv_progress_desc.setVisibility(View.VISIBLE);
                    // For example, item index 4 with progress 37 reads "第4集 学习至37%".
                    tv_progress_desc.setText("第" + item.getCur_course_item().getItem_index() + "集 " + "学习至" + progress + "%");
                }


                break;
            case "2":
            // Statuses 2 and 4 share the same row, which shows the join count, for example
            // "120人正在学习".
            case "4":
                tv_current_study.setVisibility(View.VISIBLE);
                tv_current_study.setText(item.getJoin_num() + "人正在学习");
                break;

            case "3":
                // Status 3 shows both the status icon and the completion message.
                im_study_status.setVisibility(View.VISIBLE);
                tv_current_study.setVisibility(View.VISIBLE);
                tv_current_study.setText("太棒了！你已完成课程");
                break;
        }


    }
}
