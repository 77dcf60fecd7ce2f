/*
 * Binds the image options of a quiz question to item_answer_image cells. Each cell shows either a
 * text label or a rounded image, chosen by the answer mode stored on the adapter.
 */
package com.meldenix.study.play;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldenix.model.course.CourseQuestionOptions;
import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;

import java.util.List;

/**
 * The image options of a quiz question. In answer mode 1 (a yes-or-no image question) the two
 * cells are the answers "对" and "错" instead of option images.
 */
public class QuestionAnswerImageAdapter extends BaseQuickAdapter<CourseQuestionOptions, BaseViewHolder> {
    /**
     * Defaults to 0, so cells show option images until setAnswerMode(1) is called.
     */
    private int answerMode;

    public QuestionAnswerImageAdapter(List<CourseQuestionOptions> data) {
        super(R.layout.item_answer_image, data);
    }

    /**
     * Cells that are already drawn keep their look until they are bound again.
     */
    public void setAnswerMode(int answerMode) {
        this.answerMode = answerMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuestionOptions item) {
        CustomImageView image = helper.getView(R.id.iv_answer);
        if (answerMode == 1) {
            image.setVisibility(View.GONE);
            helper.setVisible(R.id.tv_answer, true);
            // Position 0 reads as right and any other position as wrong; the option's content is
            // not used in this mode.
            helper.setText(R.id.tv_answer, helper.getAdapterPosition() == 0 ? R.string.answer_right : R.string.answer_wrong);
        } else {
            // Both branches set both views, because recycled cells can carry the other mode's
            // visibility.
            helper.setGone(R.id.tv_answer, true);
            image.setVisibility(View.VISIBLE);
            image.loadRoundedUrl(item.getContent(), 4.0F, R.drawable.default_img_43);
        }
    }
}
