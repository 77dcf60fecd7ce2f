/*
 * Stand-in for UltraViewPager's IUltraIndicatorBuilder (com.tmall.ultraviewpager; see UltraViewPager.java). The
 * settings of an UltraViewPager's dot indicator; build() shows it.
 */
package com.tmall.ultraviewpager;

public interface IUltraIndicatorBuilder {

    IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation);

    /** Colour of the current page's dot. */
    IUltraIndicatorBuilder setFocusColor(int focusColor);

    /** Colour of the other dots. */
    IUltraIndicatorBuilder setNormalColor(int normalColor);

    /** Dot radius in px. */
    IUltraIndicatorBuilder setRadius(int radius);

    /** Where the row of dots sits in the pager (Gravity flags). */
    IUltraIndicatorBuilder setGravity(int gravity);

    /** Space in px between the row of dots and the pager's edges. */
    IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom);

    /** Space in px between two dots. */
    IUltraIndicatorBuilder setIndicatorPadding(int indicatorPadding);

    void build();
}
