/*
 * Stand-in for the CC live SDK's CCRTCRender (com.bokecc.sdk.mobile.live.rtc, BokeCC), which no Maven repository
 * serves: the view of the remote video in a class call. Plain stand-in: a SurfaceViewRenderer that renders nothing.
 */
package com.bokecc.sdk.mobile.live.rtc;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

public class CCRTCRender extends SurfaceViewRenderer {

    public CCRTCRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
