/*
 * Part of the UltraViewPager stand-in (com.tmall.ultraviewpager; see UltraViewPager.java). Wraps the app's adapter
 * for the inner ViewPager: in an infinite loop it repeats the pages many times over and starts in the middle, so
 * either way leads on round; it also sets the share of the pager's width each page takes.
 */
package com.tmall.ultraviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

class UltraViewPagerAdapter extends PagerAdapter {

    /** How many times the pages repeat in a loop; even, so that the first position shows page 0. */
    private static final int LOOP_REPEATS = 400;

    private final PagerAdapter adapter;
    private boolean infiniteLoop;
    private float pageWidth = 1f;

    UltraViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    int getRealCount() {
        return adapter.getCount();
    }

    private boolean looping() {
        return infiniteLoop && adapter.getCount() > 1;
    }

    int toRealPosition(int position) {
        int count = adapter.getCount();
        return count == 0 ? 0 : position % count;
    }

    /** Where real page 0 is shown first. */
    int firstPosition() {
        return looping() ? adapter.getCount() * LOOP_REPEATS / 2 : 0;
    }

    @Override
    public int getCount() {
        return looping() ? adapter.getCount() * LOOP_REPEATS : adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(toRealPosition(position)) * pageWidth;
    }
}
