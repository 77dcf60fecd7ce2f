/*
 * Binds course outline items to rows and colours each row's play icon and title by its state. A
 * free item, or the row at the selected position, is drawn red. Otherwise an item with a video id
 * is drawn black and one without is drawn grey. Each row also shows a new badge and a learned or
 * not-yet-learned status icon.
 */
package com.meldenix.study.study;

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

public class StudyDetailsAdapter extends BaseQuickAdapter<CourseOutLine, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another position.
     */
    private int selectedPosition;

    public StudyDetailsAdapter(List<CourseOutLine> itemlist) {
        super(R.layout.item_study_details, itemlist);
    }

    /**
     * Only stores the position; rows are not redrawn until the caller notifies the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseOutLine item) {
        TextView item_text = helper.getView(R.id.item_text);
        ImageView item_play = helper.getView(R.id.item_play);
        ImageView im_new = helper.getView(R.id.im_new);
        ImageView im_status = helper.getView(R.id.im_status);
        item_text.setText(item.getItem_name());
        // The free flag wins over everything else, so a free item stays red even when another row
        // is selected.
        if (item.getFree_flag() == 1 || selectedPosition == helper.getAdapterPosition()) {
            item_play.setImageResource(R.drawable.icon_red_play);
            item_text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_e75d5b));
        } else {
            if (!TextUtils.isEmpty(item.getVideo_id())) {
                item_play.setImageResource(R.drawable.study_play_black);
                item_text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000));
            } else {
                item_play.setImageResource(R.drawable.icon_gray_play);
                item_text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_9e9e9e));
            }

        }
        // Uses GONE rather than INVISIBLE, so a row without the badge gives up its space.
        im_new.setVisibility(item.isNewly() ? View.VISIBLE : View.GONE);

        // Only status 1 counts as learned; any other value shows the not-yet-learned icon.
        if (item.getLearn_status() == 1) {
            im_status.setImageResource(R.drawable.study_status_end);
        } else {
            im_status.setImageResource(R.drawable.study_status_will);
        }

    }
}
