/*
 * Stand-in for the Gensee live SDK's LocalTextureVideoView (com.gensee.view), which no Maven repository serves: the
 * preview of the user's own camera. Plain stand-in: a TextureView that shows nothing; it keeps the orientation set.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class LocalTextureVideoView extends TextureView {

    private int orientation;

    public LocalTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 1 portrait. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
