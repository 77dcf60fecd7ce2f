/*
 * Fills the seven view fields of a QuestionDetailsActivity from its layout and clears them again;
 * ButterKnife.bind uses it for that activity. The constructor looks up each id inside source and
 * casts it to the field's type, failing at once if a view is missing or of another type. unbind
 * nulls the same fields and works only once.
 */
package com.meldenix.study.me.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.study.util.LoadingView;

public class QuestionDetailsActivity_ViewBinding implements Unbinder {
  private QuestionDetailsActivity target;

  public QuestionDetailsActivity_ViewBinding(QuestionDetailsActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is absent or the view has the
    // wrong type.
    target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    target.answerRecyclerview = Utils.findRequiredViewAsType(source, R.id.answer_recyclerview, "field 'answerRecyclerview'", RecyclerView.class);
    target.imAddQuestion = Utils.findRequiredViewAsType(source, R.id.im_add_question, "field 'imAddQuestion'", ImageView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvCourseDescription = Utils.findRequiredViewAsType(source, R.id.tv_course_description, "field 'tvCourseDescription'", TextView.class);
    target.viewLoad = Utils.findRequiredViewAsType(source, R.id.view_load, "field 'viewLoad'", LoadingView.class);
  }

  @Override
  public void unbind() {
    QuestionDetailsActivity target = this.target;
    // A second unbind throws, since the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionbarBack = null;
    target.tvActionbarTitle = null;
    target.answerRecyclerview = null;
    target.imAddQuestion = null;
    target.tvCourseTitle = null;
    target.tvCourseDescription = null;
    target.viewLoad = null;
  }
}
