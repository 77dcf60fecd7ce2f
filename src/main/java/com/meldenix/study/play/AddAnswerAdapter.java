/*
 * Binds each text option of a quiz question to one item_add_answer cell by writing the option's
 * content into its tv_answer view; cells follow the order of the list the caller supplies.
 */
package com.meldenix.study.play;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldenix.model.course.CourseQuestionOptions;
import com.meldenix.study.R;

import java.util.List;

/**
 * The text options of a quiz question, one per row or grid cell.
 */
public class AddAnswerAdapter extends BaseQuickAdapter<CourseQuestionOptions, BaseViewHolder> {

    public AddAnswerAdapter(List<CourseQuestionOptions> data) {
        super(R.layout.item_add_answer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuestionOptions item) {
        helper.setText(R.id.tv_answer, item.getContent());
    }
}
