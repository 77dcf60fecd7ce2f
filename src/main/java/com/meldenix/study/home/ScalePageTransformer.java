/*
 * Shrinks each page's width as it moves off centre in a ViewPager, from full size at position 0
 * down to 0.9 one page away.
 */
package com.meldenix.study.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // At position ±0.5 the factor is 0.9 + 0.5 * 0.1 = 0.95.
        float scaleFactor = 0.9f + (1 - Math.abs(position)) * (1 - 0.9f);
        if (position < 0) {
            page.setScaleX(scaleFactor);
        } else if (position == 0) {
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) {
            page.setScaleX(scaleFactor);
        }
    }
}
