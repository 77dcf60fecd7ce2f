/*
 * Plain getters and setters over one page's state; nothing is validated, and only the fragment is
 * set at construction.
 */
package com.meldenix.study.home;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * Mutable holder for one detail page: the fragment plus its flags, checked and unchecked tab icons, index and title.
 */
public class HomeDetailState {
    private Fragment fragment;
    /**
     * Independent of selected; both flags start false until set.
     */
    private boolean visible;
    /**
     * Both icons start null; the holder stores whatever Bitmap references it is given.
     */
    private Bitmap checkedIcon;
    private Bitmap uncheckedIcon;
    /**
     * Defaults to 0, which cannot be told apart from an index explicitly set to 0.
     */
    private int pageIndex;
    private boolean selected;
    /**
     * Null until setTitle is called.
     */
    private String title;

    public HomeDetailState(Fragment fragment) {
        // Assigned through the setter, so an override of setFragment also runs during
        // construction.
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

    public Bitmap getCheckedIcon() {
        return checkedIcon;
    }

    public void setCheckedIcon(Bitmap checkedIcon) {
        this.checkedIcon = checkedIcon;
    }

    public Bitmap getUncheckedIcon() {
        return uncheckedIcon;
    }

    public void setUncheckedIcon(Bitmap uncheckedIcon) {
        this.uncheckedIcon = uncheckedIcon;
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
