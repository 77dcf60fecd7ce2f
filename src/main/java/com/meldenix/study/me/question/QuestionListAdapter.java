/*
 * Binds each question item to a row showing the question text, a new-message marker when
 * notify_flag is set, and a preview of the first answer with the answer count. The preview and
 * count appear only when answer_list is non-empty and its first entry has type 2. Otherwise both
 * are hidden.
 */
package com.meldenix.study.me.question;

import android.view.View;

import com.meldenix.model.me.MyAnswerItem;
import com.meldenix.study.R;
import com.meldenix.util.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class QuestionListAdapter extends BaseQuickAdapter<MyAnswerItem, BaseViewHolder> {

    public QuestionListAdapter(List<MyAnswerItem> data) {
        super(R.layout.item_answer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAnswerItem item) {
        helper.setText(R.id.tv_qa_question, item.getContent());
        // Visibility is set in both branches because rows are recycled and may carry the marker
        // from an earlier item.
        if (item.isNotify_flag()) {
            helper.getView(R.id.im_new_message).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.im_new_message).setVisibility(View.GONE);
        }
        // The empty check runs first, so get(0) never runs on an empty list. For example, three
        // entries whose first has type 1 show no preview at all.
        if (ListUtils.isEmpty(item.getAnswer_list()) || item.getAnswer_list().get(0).getType() != 2) {
            helper.getView(R.id.ll_answer).setVisibility(View.GONE);
            helper.getView(R.id.tv_qa_question_detail_answer_item_thumb).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_answer).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_qa_question_detail_answer_item_thumb).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_qa_question_detail_answer_item_content, item.getAnswer_list().get(0).getContent());
            // The count is the size of the whole answer_list, so three entries whose first has
            // type 2 read "3个回答".
            helper.setText(R.id.tv_qa_question_detail_answer_item_thumb, item.getAnswer_list().size() + "个回答");
        }
    }
}
