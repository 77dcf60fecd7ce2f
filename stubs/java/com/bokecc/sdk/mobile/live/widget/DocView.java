/*
 * Stand-in for the CC live SDK's DocView (com.bokecc.sdk.mobile.live.widget, BokeCC), which no Maven repository
 * serves: the view that shows the live room's slides. Plain stand-in: an empty view in the background colour it is
 * given; it shows the document fitted to its width, and keeps whether it may scroll.
 */
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class DocView extends View {

    /** How the document is fitted into the view. */
    public enum ScaleType {
        FIT_XY, CENTER_INSIDE, CROP_CENTER
    }

    private boolean scrollable;

    public DocView(Context context) {
        super(context);
    }

    /** colour as "#rrggbb". */
    public void changeBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public boolean isDocFitWidth() {
        return true;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
