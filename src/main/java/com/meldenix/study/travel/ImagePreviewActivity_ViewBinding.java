/*
 * Assigns ImagePreviewActivity's back button, title and preview pager by id from a root view, and
 * clears them on unbind. Each lookup must find a view of the stated type or it throws. Unbind
 * works once and throws if it is repeated.
 */
package com.meldenix.study.travel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meldenix.study.R;
import com.luck.picture.lib.widget.PreviewViewPager;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  private ImagePreviewActivity target;

  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    this.target = target;

    target.ivActionbarBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.pictureTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.picture_title, "field 'pictureTitle'", TextView.class);
    target.previewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'previewPager'", PreviewViewPager.class);
  }

  @Override
  public void unbind() {
    ImagePreviewActivity target = this.target;
    // The target was nulled by a previous unbind, so this call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionbarBack = null;
    target.pictureTitle = null;
    target.previewPager = null;
  }
}
