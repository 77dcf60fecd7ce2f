/*
 * Lists the schedule options of a course, one row per CourseSku, showing the name, the learn date
 * plus a status label, and a border and color that mark whether the row can be chosen and whether
 * it is selected. Only rows with status 2 can look selected; setSelectedPosition stores the choice
 * and redraws every row.
 */
package com.meldenix.study.course;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meldenix.model.course.CourseSku;
import com.meldenix.study.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseSkuAdapter extends BaseQuickAdapter<CourseSku, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is styled as selected only if its status is 2.
     */
    private int selectedPosition = 0;

    public CourseSkuAdapter(List<CourseSku> data) {
        super(R.layout.item_course_sku, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseSku data) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        LinearLayout llSku = helper.getView(R.id.ll_sku);
        tvName.setText(data.getCourse_name());
        // Statuses other than 5, 2 and 3 add no label, leaving just the learn date.
        String payStatus = "";
        switch (data.getStatus()) {
            case 5: // 待开售
                payStatus = "待开售";
                break;
            case 2: // 报名中
                payStatus = "报名中";
                break;
            case 3: // 已报满
                payStatus = "已报满";
                break;
            default:
        }
        tvTime.setText(data.getLearn_date() + payStatus);

        // Status 2 rows get the selected or plain border by position; every other status gets the
        // no-click border and gray text whatever the selection.
        if (data.getStatus() == 2) {
            if (selectedPosition == helper.getAdapterPosition()) {
                llSku.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_sku_border_selector));
                tvName.setTextColor(Color.parseColor("#f74c32"));
                tvTime.setTextColor(Color.parseColor("#f74c32"));
            } else {
                llSku.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_sku_border));
                tvName.setTextColor(Color.parseColor("#969696"));
                tvTime.setTextColor(Color.parseColor("#969696"));
            }
        } else {
            llSku.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_sku_border_no_click));
            tvName.setTextColor(Color.parseColor("#969696"));
            tvTime.setTextColor(Color.parseColor("#969696"));
        }
    }

    /**
     * notifyDataSetChanged redraws both the previously and the newly selected rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
