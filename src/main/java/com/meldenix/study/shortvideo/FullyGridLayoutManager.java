/*
 * Adds nothing to GridLayoutManager. The constructor passes the span count, orientation and
 * reverse flag straight to the parent, so all layout and measuring is the parent's.
 */
package com.meldenix.study.shortvideo;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of the publish screen's picked media. The RecyclerView's auto-measure sizes it to all its
 * rows, so a wrap_content grid shows every item at once.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
