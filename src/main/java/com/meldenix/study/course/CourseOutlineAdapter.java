/*
 * Renders course outline entries as text rows with an optional play icon, styling each row from
 * its free flag, its video id and one selected position. Callers set the selection with
 * setSelectedPosition and must refresh the list themselves, as that setter does not notify the
 * adapter.
 */
package com.meldenix.study.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meldenix.model.course.CourseOutLine;
import com.meldenix.study.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 课程大纲
 */

public class CourseOutlineAdapter extends BaseQuickAdapter<CourseOutLine, BaseViewHolder> {

    /**
     * Row to highlight; it starts at 0, so the first row shows the red style until another
     * position is set.
     */
    private int selectedPosition;

    public CourseOutlineAdapter(List<CourseOutLine> data) {
        super(R.layout.item_text, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseOutLine data) {

        TextView textView = helper.getView(R.id.item_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_9e9e9e));
        textView.setText(data.getItem_name());
        ImageView imageView = helper.getView(R.id.item_play);
        // Free rows and the selected row take the red icon and red text; otherwise a row with a
        // video id gets the gray icon and black text, and one without hides the icon and stays
        // gray.
        if (data.getFree_flag() == 1 || selectedPosition == helper.getAdapterPosition()) {
            imageView.setImageResource(R.drawable.icon_red_play);
            imageView.setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.item_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_e75d5b));
        } else {
            if (!TextUtils.isEmpty(data.getVideo_id())) {
                imageView.setImageResource(R.drawable.icon_gray_play);
                imageView.setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.item_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000));
            } else {
                imageView.setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.item_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_9e9e9e));
            }
        }
    }
}
