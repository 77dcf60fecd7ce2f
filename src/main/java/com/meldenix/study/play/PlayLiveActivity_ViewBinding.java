/*
 * Pulls the PlayLiveActivity views out of a layout and assigns them to the activity's fields, then
 * clears them again. The constructor does the lookups once, and unbind() is the single, one-time
 * release that reverses them.
 */
package com.meldenix.study.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.LocalTextureVideoView;

public class PlayLiveActivity_ViewBinding implements Unbinder {
  private PlayLiveActivity target;

  /**
   * Each lookup goes by resource id. ButterKnife's findRequiredViewAsType throws if the id is
   * missing from source or the view is not of the given class, so a layout change breaks the
   * binding at construction, not later.
   */
  public PlayLiveActivity_ViewBinding(PlayLiveActivity target, View source) {
    this.target = target;

    target.imCover = Utils.findRequiredViewAsType(source, R.id.im_cover, "field 'imCover'", ImageView.class);
    target.topFrameLayout = Utils.findRequiredViewAsType(source, R.id.live_video, "field 'topFrameLayout'", FrameLayout.class);
    target.imGlDocView = Utils.findRequiredViewAsType(source, R.id.imGlDocView, "field 'imGlDocView'", GSDocViewGx.class);
    target.imvideoview = Utils.findRequiredViewAsType(source, R.id.imvideoview, "field 'imvideoview'", GSAudoDecodeViewEx.class);
    target.imVideoFull = Utils.findRequiredViewAsType(source, R.id.im_video_full, "field 'imVideoFull'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.livePeopleCount = Utils.findRequiredViewAsType(source, R.id.live_people_count, "field 'livePeopleCount'", TextView.class);
    target.fragementUpdate = Utils.findRequiredViewAsType(source, R.id.fragement_update, "field 'fragementUpdate'", FrameLayout.class);
    target.localVideoViewEx = Utils.findRequiredViewAsType(source, R.id.localvideoview, "field 'localVideoViewEx'", LocalTextureVideoView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are released. A
    // second unbind() therefore hits the null check and throws instead of clearing twice.
    PlayLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here. A newly bound field needs a matching line
    // in both places.
    target.imCover = null;
    target.topFrameLayout = null;
    target.imGlDocView = null;
    target.imvideoview = null;
    target.imVideoFull = null;
    target.llContent = null;
    target.livePeopleCount = null;
    target.fragementUpdate = null;
    target.localVideoViewEx = null;
  }
}
