/*
 * Renders a question thread with two row layouts, chosen by each item's type: 1 for questions, 2
 * for answers. A question row at position 0 is the opening question, shown with its icon and no
 * divider. A question row further down is a follow-up, shown with a divider and a follow-up
 * prefix. Answer rows get an answer prefix.
 */
package com.meldenix.study.me.question;

import android.view.View;

import com.meldenix.model.me.MyAnswerInfo;
import com.meldenix.study.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class QuestionDetailsAdapter extends BaseMultiItemQuickAdapter<MyAnswerInfo, BaseViewHolder> {
    /**
     * These values must match the item type each MyAnswerInfo reports, because the multi-item
     * adapter picks the layout by that type.
     */
    private static final int TYPE_QUESTION = 1;
    private static final int TYPE_ANSWER = 2;

    public QuestionDetailsAdapter(List<MyAnswerInfo> data) {
        super(data);
        addItemType(TYPE_QUESTION, R.layout.item_answer_question);
        addItemType(TYPE_ANSWER, R.layout.item_answer_answer);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAnswerInfo item) {
        switch (helper.getItemViewType()) {
            case TYPE_QUESTION:
                // Both branches set every view, because rows are recycled and a holder that showed
                // the first question may be reused lower down; a type 1 item at position 3 reads
                // "追问：" followed by its content.
                if (helper.getAdapterPosition() == 0) {
                    helper.getView(R.id.item_line).setVisibility(View.GONE);
                    helper.getView(R.id.im_question).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_content, item.getContent());
                } else {
                    helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
                    helper.getView(R.id.im_question).setVisibility(View.GONE);
                    helper.setText(R.id.item_content, "追问：" + item.getContent());
                }
                break;
            case TYPE_ANSWER:
                helper.setText(R.id.item_content, "答: " + item.getContent());
                break;
        }
    }
}
