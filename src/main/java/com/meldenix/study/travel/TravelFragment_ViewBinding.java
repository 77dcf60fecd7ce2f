/*
 * Assigns TravelFragment's tab indicator field by id from a root view and clears it on unbind,
 * which throws if called a second time.
 */
package com.meldenix.study.travel;

import android.view.View;

import butterknife.Unbinder;

import com.meldenix.study.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TravelFragment_ViewBinding implements Unbinder {
  private TravelFragment target;

  public TravelFragment_ViewBinding(TravelFragment target, View source) {
    this.target = target;

    target.travelMagicIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_magic_indicator, "field 'travelMagicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    TravelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.travelMagicIndicator = null;
  }
}
