/*
 * Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc), whose served build is native code that does not load on
 * a desktop JVM; here it only appears as part of the CC live SDK's video views. Plain stand-in: a SurfaceView that
 * renders nothing; release() frees nothing.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
    }
}
