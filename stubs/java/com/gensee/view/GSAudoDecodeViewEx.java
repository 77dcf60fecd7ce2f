/*
 * Stand-in for the Gensee live SDK's GSAudoDecodeViewEx (com.gensee.view), which no Maven repository serves: the
 * view of the room's video. Plain stand-in: a SurfaceView that renders nothing, as no stream is received here.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GSAudoDecodeViewEx extends SurfaceView {

    public GSAudoDecodeViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
