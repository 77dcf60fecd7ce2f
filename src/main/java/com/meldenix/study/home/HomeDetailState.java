package com.meldenix.study.home;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * Mutable holder for one detail page: the fragment plus its flags, bitmaps, index and title.
 */
public class HomeDetailState {
    private Fragment fragment;
    private boolean visible;
    private Bitmap background;
    private Bitmap thumbnail;
    private int pageIndex;
    private boolean selected;
    private String title;

    /**
     * Only the fragment is set here. The other fields stay false, null or 0 until their setters
     * run.
     */
    public HomeDetailState(Fragment fragment) {
        setFragment(fragment);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Bitmap getBackground() {
        return background;
    }

    /**
     * Stores the given bitmap reference itself, so it stays reachable as long as this state is.
     */
    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
