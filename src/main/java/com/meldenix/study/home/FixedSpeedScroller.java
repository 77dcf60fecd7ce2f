/*
 * A Scroller that ignores any duration its callers pass and animates every scroll over its own
 * duration field; attachTo swaps it into a ViewPager by reflection.
 */
package com.meldenix.study.home;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class FixedSpeedScroller extends Scroller {

    /**
     * Milliseconds for each scroll, 2000 until setDuration changes it; a change affects only
     * scrolls started after it.
     */
    private int duration = 2000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void attachTo(ViewPager viewPager) {
        try {
            // replace the pager's private scroller so every scroll uses the fixed duration
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(viewPager, this);
        } catch (Exception e) {
            // If the lookup or assignment fails, the trace is printed and the pager keeps its own
            // scroller.
            e.printStackTrace();
        }
    }
}
